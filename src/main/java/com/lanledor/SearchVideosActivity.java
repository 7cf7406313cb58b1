/*
 * Fragment for search results. It decodes the query, binds a dated adapter to its own result list
 * and restarts loader 64 to fetch a page. Each finished load stores the next-page token and
 * appends that page's videos, so the scroll listener from VideosActivity can ask for more through
 * requestVideos. The host must be a LanleDorActivity: its progress dialog is shown before the
 * first load and hidden when a load ends.
 */
package com.lanledor;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.api.client.json.GenericJson;
import com.google.api.services.youtube.model.VideoListResponse;
import com.lanledor.youtube.GetVideoListResponseFromSearchAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment listing the channel's videos that match the URL-encoded query of its SEARCH_QUERY
 * argument, page by page through loader 64.
 */
public class SearchVideosActivity extends VideosActivity implements LoaderManager.LoaderCallbacks<GenericJson> {

	private List<Video> mFoundVideos = new ArrayList<Video>();
	private String query;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			query = URLDecoder.decode(getArguments().getString("SEARCH_QUERY"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			query = getArguments().getString("SEARCH_QUERY");
		}
		setListAdapter(new VideosAdapterDate(getActivity(), mFoundVideos));
		// Each search starts again, even when loader 64 holds an older one.
		getActivity().getSupportLoaderManager().restartLoader(64, null, this);
		((LanleDorActivity) getActivity()).callProgressDialog(R.string.loading_videos);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		return inflater.inflate(R.layout.list_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The scroll listener needs the list view, which exists only once the fragment's view is
		// made.
		getListView().setOnScrollListener(new EndlessScrollListener());
	}

	@Override
	protected void requestVideos() {
		// restartLoader drops any running load and makes a new loader, so onCreateLoader reads the
		// current mNextToken.
		getActivity().getSupportLoaderManager().restartLoader(64, null, this);
	}

	@Override
	protected void clearList() {
		mFoundVideos.clear();
		((BaseAdapter) getListAdapter()).notifyDataSetChanged();
	}

	@Override
	protected int listSize() {
		return mFoundVideos.size();
	}

	@Override
	public Loader<GenericJson> onCreateLoader(int id, Bundle args) {
		return new GetVideoListResponseFromSearchAsyncTask(getActivity(), "UCB34YbuG6ThXJzJsDAII5Dw", query, mNextToken);
	}

	@Override
	public void onLoadFinished(Loader<GenericJson> loader, GenericJson data) {
		((LanleDorActivity) getActivity()).stopProgressDialog();
		// A null result leaves the token and the list as they were; the progress dialog is hidden
		// either way.
		if (data != null) {
			mNextToken = ((GetVideoListResponseFromSearchAsyncTask) loader).getNextPageToken();
			for (com.google.api.services.youtube.model.Video v : ((VideoListResponse) data).getItems()) {
				// Only the text before the first 'T' of the RFC 3339 time is kept, which is the
				// calendar date.
				String date = v.getSnippet().getPublishedAt().toStringRfc3339();
				mFoundVideos.add(new Video(v.getId(), v.getSnippet().getTitle(), "https://youtu.be/" + v.getId(),
						v.getSnippet().getThumbnails().getHigh().getUrl(), date.substring(0, date.indexOf("T")),
						parseIso8601ToSeconds(v.getContentDetails().getDuration()), v.getStatistics().getViewCount()));
			}
			((BaseAdapter) getListAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Nothing to release: the results live in mFoundVideos, not in the loader.
	 */
	@Override
	public void onLoaderReset(Loader<GenericJson> loader) {
	}
}
