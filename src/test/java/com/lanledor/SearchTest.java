/*
 * Searches by delivering ACTION_SEARCH intents to the running activity and reads the results
 * through the SearchVideosActivity fragment tagged EXTRA. The result rows appear in Tab1's list.
 * The tests check word matching, an empty result, paging and refresh within results, and that back
 * returns to the recent list.
 */
package com.lanledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

public class SearchTest extends AppTestCase {

	private SearchVideosActivity search(String query) {
		// onNewIntent is called directly, as the system would for a new search; idle then lets the
		// fragment change settle before it is looked up.
		activity.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
		idle();
		return (SearchVideosActivity) activity.getSupportFragmentManager().findFragmentByTag("EXTRA");
	}

	@Test
	public void theWordsOfATitleFindItsVideosOnly() {
		start();
		// The words come in another order and case than the title "Teorema de Pitágoras 2", yet
		// exactly that one video is found.
		SearchVideosActivity found = search("pitágoras TEOREMA 2");
		waitFor(() -> found.listSize() > 0);
		assertEquals(1, found.listSize());
		assertTrue(rows(list("Tab1")).get(0).startsWith("Teorema de Pitágoras 2 |"));

		SearchVideosActivity none = search("hipérbola");
		// An empty result never moves listSize above 0, so the wait is on the loaders finishing
		// instead.
		waitFor(() -> !activity.getSupportLoaderManager().hasRunningLoaders());
		assertEquals(0, none.listSize());
	}

	@Test
	public void resultsPageByPageRefreshAndBack() {
		start();
		// "de" is in enough titles to fill more than one page of ten.
		SearchVideosActivity found = search("de");
		waitFor(() -> found.listSize() == 10);
		ListView list = list("Tab1");
		scrollToEnd(list);
		waitFor(() -> found.listSize() == 20);

		click(R.id.buttonRefresh);
		waitFor(() -> found.listSize() == 10);

		click(R.id.buttonBack);
		// Back leaves the results, so row 0 is again the recent list's channel header.
		assertTrue(rows(list("Tab1")).get(0).startsWith("Vistas del canal"));
	}
}
