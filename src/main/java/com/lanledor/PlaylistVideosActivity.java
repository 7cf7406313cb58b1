/*
 * Fragment listing the videos of one playlist. Its id, title and total count are read from the
 * arguments. Loader 32 fetches a page for the current mNextToken. onLoadFinished takes the next
 * token from the loader task and appends the videos to mPlaylistVideos. requestVideos asks for
 * another page only while fewer videos than the total have been loaded. A checkbox, saved in
 * shared preferences, picks the thumbnail or no-thumbnail adapter. Toggling it rebuilds the
 * adapter over the same list.
 */
package com.lanledor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.model.VideoListResponse;
import com.lanledor.youtube.GetVideoListResponseFromPlaylistAsyncTask;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class PlaylistVideosActivity extends VideosActivity implements
LoaderManager.LoaderCallbacks<GenericJson> {

	private static final String THUMBNAIL_ENABLE = "isThumbnailEnable";

	// Empty, not null, before the first page, since the thumbnail checkbox can build the adapter
	private List<Video> mPlaylistVideos = new ArrayList<Video>();

	private String playlistId;

	private String playlistTitle;

	/**
	 * Upper bound for paging. getLong gives 0 when "LIST_TOTAL" is absent, and then requestVideos
	 * never reloads.
	 */
	private long totalVideos;

	private boolean isThumbnailEnable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Thumbnails are on by default when the preference has never been saved.
		SharedPreferences prefs = getActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE);
		isThumbnailEnable = prefs.getBoolean(THUMBNAIL_ENABLE, true);

		playlistId = this.getArguments().getString("LIST_ID");
		playlistTitle = this.getArguments().getString("LIST_NAME");
		totalVideos = this.getArguments().getLong("LIST_TOTAL");
		// Resets the inherited paging state, so the first load fetches the first page.
		currentPage = 0;
		mNextToken =  null;
		if (mPlaylistVideos != null) {
			mPlaylistVideos.clear();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		} else {
			View v = inflater.inflate(R.layout.playlistvid_layout,
					container, false);

			TextView playlist_name = (TextView) v
					.findViewById(R.id.playlist_name);
			playlist_name.setText(playlistTitle);

			CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkBoxThumbnail);
			checkBox.setChecked(isThumbnailEnable);
			// Each toggle saves the choice and rebuilds the adapter, which also re-attaches the
			// scroll listener.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					isThumbnailEnable = isChecked;
					SharedPreferences prefs = getActivity().
							getSharedPreferences("apprater", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean(THUMBNAIL_ENABLE, isThumbnailEnable);
					editor.apply();
					resetAdapter();
				}
			});

			return v;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LoaderManager lm = getActivity().getSupportLoaderManager();
		// A loader left by an earlier instance is restarted rather than reused, so the reset null
		// token fetches the first page of this playlist instead of delivering the old result.
		if (lm.<GenericJson>getLoader(32) == null) {
			lm.initLoader(32, null, this);
		} else {
			lm.restartLoader(32, null, this);
		}
		((LanleDorActivity) getActivity()).callProgressDialog(R.string.loading_videos);
	}
	
	private void resetAdapter() {
		VideosAdapter vAdapter;
		if (isThumbnailEnable) {
			// Both adapters wrap the same mPlaylistVideos list, so switching between them keeps
			// the loaded videos.
			vAdapter = new VideosAdapterNumbered(getActivity(), mPlaylistVideos, totalVideos);
		} else {
			vAdapter = new VideosAdapterNoThumbnail(getActivity(), mPlaylistVideos, totalVideos);
		}
		AdsAdapter aa = new AdsAdapter(getActivity(), vAdapter);
		this.setListAdapter(aa);
		if (this.getListView() != null)
			this.getListView().setOnScrollListener(new EndlessScrollListener());
	}

	@Override
	protected void requestVideos() {
		// Example: with totalVideos 120, a list of 50 triggers a reload, while a list of 120 does
		// nothing.
		if (mPlaylistVideos == null || mPlaylistVideos.size() < totalVideos) {
			this.getActivity().getSupportLoaderManager().restartLoader(
					32, null, this);
		} 
	}

	@Override
	protected void clearList() {
		if (mPlaylistVideos != null)
			mPlaylistVideos.clear();
		AdsAdapter aa = (AdsAdapter) this.getListAdapter();
		if (aa != null)
			aa.notifyDataSetChanged();
	}

	@Override
	protected int listSize() {
		return (mPlaylistVideos != null? mPlaylistVideos.size() : 0);
	}

	@Override
	public Loader<GenericJson> onCreateLoader(int id, Bundle args) {
		switch (id) {
		case 32:
			return new GetVideoListResponseFromPlaylistAsyncTask(getActivity(), playlistId, mNextToken);
		}
		return null;
	}

	@Override
	public void onLoadFinished(Loader<GenericJson> loader, GenericJson data) {
		((LanleDorActivity) getActivity()).stopProgressDialog();
		if (loader != null && data != null) {
			switch (loader.getId()) {
			case 32:
				GetVideoListResponseFromPlaylistAsyncTask task = (GetVideoListResponseFromPlaylistAsyncTask) loader;
				// The next token comes from the loader task rather than from the response.
				mNextToken = task.getNextPageToken();
				LanleDorActivity.pDebug("NextToken="+mNextToken);
				VideoListResponse videoListResponse = (VideoListResponse) data;
				populateList(videoListResponse);
				break;
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<GenericJson> loader) {
	}

	private void populateList(VideoListResponse videoListResponse) {
		List<com.google.api.services.youtube.model.Video> videosList = videoListResponse.getItems();
		// An empty page changes neither the list nor the adapter.
		if (!videosList.isEmpty()) {
			String videoTitle, videoId, videoUrl, thumbUrl, videoDate;
			int videoDuration;
			DateTime videoDateTime;
			BigInteger videoViews;
			ArrayList<Video> videos = new ArrayList<Video>();
			for (com.google.api.services.youtube.model.Video v : videosList) {
				videoId = v.getId();
				//publishedAt YYYY-MM-DDThh:mm:ss.sssZ
				videoDateTime = v.getSnippet().getPublishedAt();
				videoDate = videoDateTime.toStringRfc3339();
				// Keeps the date part of the RFC 3339 text, e.g. "2015-03-01T08:00:00.000Z"
				// becomes "2015-03-01".
				videoDate = videoDate.substring(0, videoDate.indexOf("T"));
				videoTitle = v.getSnippet().getTitle();
				videoUrl = "https://youtu.be/" + videoId;
				thumbUrl = v.getSnippet().getThumbnails().getHigh().getUrl();
				String durationString = v.getContentDetails().getDuration();
				LanleDorActivity.pDebug(durationString);
				videoDuration = parseIso8601ToSeconds(durationString);
				videoViews = v.getStatistics().getViewCount();
				videos.add(new Video(videoId, videoTitle, videoUrl, thumbUrl, videoDate, videoDuration,
						videoViews));
			}

			// The first page replaces the list and builds the adapter over it. Later pages append
			// to the list the adapter already holds.
			if (this.getListAdapter() == null) {
				mPlaylistVideos = new ArrayList<Video>();
				mPlaylistVideos.addAll(videos);
				resetAdapter();
			} else {
				AdsAdapter aa = (AdsAdapter) this.getListAdapter();
				mPlaylistVideos.addAll(videos);
				aa.notifyDataSetChanged();
			}
		}
	}

}
