/*
 * Base for paged video lists: the subclass supplies requestVideos, clearList and listSize, and
 * this class decides when to call them. refreshLibrary resets the paging state and empties the
 * list before asking again. The scroll listener asks for the next page once per list size while a
 * token remains and the page cap allows it.
 */
package com.lanledor;

import android.support.v4.app.ListFragment;
import android.widget.AbsListView;

import java.time.Duration;

/**
 * A list of videos that loads page after page as the user scrolls to its end. Subclasses ask
 * their loader for the page of mNextToken in requestVideos.
 */
public abstract class VideosActivity extends ListFragment {

	/** Index of the last page asked for, 0 for the first */
	protected int currentPage = 0;
	/** Pages the list may hold at most; no cap unless a subclass sets one */
	protected int maxPages = Integer.MAX_VALUE;
	/** Token of the next page, null when there is none */
	protected String mNextToken;
	/** List size when the last page was asked for, so each page is asked only once */
	private int mRequestedAtSize = -1;

	protected abstract void requestVideos();

	protected abstract void clearList();

	protected abstract int listSize();

	/** Loads the list again from its first page. */
	public void refreshLibrary() {
		((LanleDorActivity) getActivity()).callProgressDialog(R.string.loading_videos);
		currentPage = 0;
		// Cleared before requestVideos, so the request starts from the first page.
		mNextToken = null;
		mRequestedAtSize = -1;
		clearList();
		requestVideos();
	}

	/** Seconds of an ISO 8601 duration, e.g. "PT1H2M3S" gives 3723; 0 when it can't be read. */
	public static int parseIso8601ToSeconds(String duration) {
		try {
			// getSeconds is a long cast to int, which holds durations of up to about 68 years.
			return (int) Duration.parse(duration).getSeconds();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** Asks the next page when the list's end shows. */
	public class EndlessScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			int size = listSize();
			// The end shows once first visible plus visible count reaches the total, e.g. 0 + 8 >=
			// 8 for a list that fits on the screen.
			if (size > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && mNextToken != null
					&& size != mRequestedAtSize && currentPage + 1 < maxPages) {
				mRequestedAtSize = size;
				currentPage++;
				requestVideos();
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	}
}
