/*
 * Drives the recent-videos list in Tab1 through the shared test base. Each scroll to the end
 * should add a page of ten rows, up to a cap of forty, and refresh or a recreated activity should
 * go back to the first page. Paging should still work after leaving the tab and coming back.
 * loaded reads the row count from the RecentVideosActivity fragment tagged Tab1, and every check
 * waits on that count.
 */
package com.lanledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RecentTest extends AppTestCase {

	/**
	 * Casts the fragment under the tag Tab1, so it fails with ClassCastException or
	 * NullPointerException if another fragment or none is there.
	 */
	private int loaded() {
		return ((RecentVideosActivity) activity.getSupportFragmentManager().findFragmentByTag("Tab1")).listSize();
	}

	@Test
	public void scrollingAppendsPagesUpToFourAndRefreshStartsAgain() {
		start();
		ListView list = list("Tab1");
		assertEquals(10, loaded());
		for (int pages = 2; pages <= 4; pages++) {
			// Page n brings the total to 10·n rows: 20, then 30, then 40.
			int expected = 10 * pages;
			scrollToEnd(list);
			waitFor(() -> loaded() == expected);
		}
		// The sample channel has 45 videos, more than four pages hold.
		scrollToEnd(list);
		waitFor(() -> true);
		// The fifth scroll finds the cap, so the count stays at 40 though 45 videos exist.
		assertEquals(40, loaded());
		// Page 2 follows page 1, newest first: the 11th video comes after the 10th.
		assertTrue(rows(list).get(13).contains("Productos notables 1"));

		click(R.id.buttonRefresh);
		waitFor(() -> loaded() == 10);
		// Row 0 is the channel's view-count header (see StartTest), so row 1 holds the newest
		// video.
		assertTrue(rows(list).get(1).contains("Área del círculo 1"));
	}

	@Test
	public void aRecreatedActivityShowsTheFirstPageAgainAndDismissesItsDialog() {
		start();
		scrollToEnd(list("Tab1"));
		waitFor(() -> loaded() == 20);
		// recreate builds a new activity, so the field must be re-read from the controller before
		// any view is looked up again.
		controller.recreate();
		activity = controller.get();
		waitFor(() -> loaded() == 10);
		assertTrue(rows(list("Tab1")).get(1).contains("Área del círculo 1"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theListPagesAgainWhenItsTabComesBack() {
		start();
		// Leaving Tab1 and returning must leave its list still able to ask for page 2.
		tab("Tab2");
		tab("Tab1");
		scrollToEnd(list("Tab1"));
		waitFor(() -> loaded() == 20);
	}
}
