/*
 * Tests the paging rule of VideosActivity.EndlessScrollListener against Paged, a subclass that
 * counts requestVideos calls instead of loading anything. In Paged, the list size is a plain field
 * that the tests set by hand. Scroll positions are fed straight into onScroll, and
 * parseIso8601ToSeconds is checked on sample durations.
 */
package com.lanledor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The paging rules of every video list. */
@RunWith(RobolectricTestRunner.class)
public class VideosActivityTest {

	static class Paged extends VideosActivity {
		int requests;
		/**
		 * Starts at 10, as if the first page were already loaded.
		 */
		int size = 10;

		@Override
		protected void requestVideos() {
			requests++;
		}

		@Override
		protected void clearList() {
			size = 0;
		}

		@Override
		protected int listSize() {
			return size;
		}
	}

	private final Paged paged = new Paged();
	/**
	 * The listener is an inner class, so it needs paged as its outer instance.
	 */
	private final VideosActivity.EndlessScrollListener listener = paged.new EndlessScrollListener();

	private void scrollToEnd() {
		// With size 10, the first visible row is 7 and four rows are visible out of 11. Since 7 +
		// 4 = 11, the last row is on screen. The null view means the listener must not use it.
		listener.onScroll(null, paged.size - 3, 4, paged.size + 1);
	}

	@Test
	public void aPageIsAskedOnceAtTheEndAndOnlyWhileThereIsAToken() {
		paged.mNextToken = "P10";
		// Rows 0 to 3 of 11 are far from the end, so nothing is asked.
		listener.onScroll(null, 0, 4, 11);
		assertEquals(0, paged.requests);
		scrollToEnd();
		// The size is still 10 on the second scroll, so the same end must not ask twice.
		scrollToEnd();
		assertEquals(1, paged.requests);
		paged.size = 20;
		// With no token there is no next page, so the scroll at 20 rows asks nothing.
		paged.mNextToken = null;
		scrollToEnd();
		assertEquals(1, paged.requests);
	}

	@Test
	public void maxPagesCapsTheList() {
		paged.maxPages = 2;
		paged.mNextToken = "P10";
		scrollToEnd();
		paged.size = 20;
		paged.mNextToken = "P20";
		// Two pages already fill the maxPages cap of 2, so the token P20 is not followed.
		scrollToEnd();
		assertEquals(1, paged.requests);
	}

	@Test
	public void iso8601DurationsInSeconds() {
		// 1·3600 + 2·60 + 3 = 3723, and 4·60 + 13 = 253. Text that does not parse gives 0.
		assertEquals(3723, VideosActivity.parseIso8601ToSeconds("PT1H2M3S"));
		assertEquals(253, VideosActivity.parseIso8601ToSeconds("PT4M13S"));
		assertEquals(0, VideosActivity.parseIso8601ToSeconds("not a duration"));
	}
}
