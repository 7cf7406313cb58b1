/*
 * ListFragment that loads a channel's playlists page by page through loader 48. onCreateLoader
 * reads mNextToken to pick the page. populateList stores the next token and appends the page to
 * mPlaylists, which is the same list the PlaylistsAdapter shows. onLoadFinished restarts the
 * loader while a next token exists, so all pages load one after another. refreshPlaylist clears
 * the token and the list first, so the chain starts again from the first page.
 */
package com.lanledor;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.lanledor.youtube.GetPlaylistListResponseAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaylistActivity extends ListFragment implements
LoaderManager.LoaderCallbacks<GenericJson> {

	/**
	 * Null until the first non-empty page arrives. After that, the adapter holds this same list,
	 * so changing it and calling notifyDataSetChanged updates the rows.
	 */
	private List<Playlist> mPlaylists; 

	/**
	 * Null requests the first page. A null from the response ends the chain of page requests.
	 */
	private String mNextToken;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((LanleDorActivity) getActivity())
		.callProgressDialog(R.string.loading_playlists);
		// Loader id 48 must match the cases in onCreateLoader and onLoadFinished. A loader kept
		// from an earlier instance of this fragment holds a later page, so a new one starts over.
		getActivity().getSupportLoaderManager().restartLoader(
				48, null, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container the fragment shows no layout.
		if (container == null) {
			return null;
		} else {
			// Carico il layout
			return inflater.inflate(R.layout.list_layout, container, false);
		}
	}

	private void populateList(PlaylistListResponse playlistListResponse) {
		// Stored before the items are read, so onLoadFinished sees the token of the page just
		// handled.
		mNextToken = playlistListResponse.getNextPageToken();
		List<com.google.api.services.youtube.model.Playlist> playlistList = playlistListResponse.getItems();
		if (playlistList.isEmpty()) {
			//Caso in cui non ci sono video
			// mPlaylists is still null when the first page is empty
			if (mPlaylists != null)
				mPlaylists.clear();
			AdsAdapter aa = (AdsAdapter) this.getListAdapter();
			if (aa != null)
				aa.notifyDataSetChanged();
		} else {
			String playlistTitle, playlistId, playlistUrl, thumbUrl;
			long videoCount;
			DateTime playlistDate;
			boolean newVideos;
			ArrayList<Playlist> playlists = new ArrayList<Playlist>();
			for (com.google.api.services.youtube.model.Playlist p : playlistList) {
				playlistId = p.getId();
				//publishedAt YYYY-MM-DDThh:mm:ss.sssZ
				playlistDate = p.getSnippet().getPublishedAt();
				// Playlists published within the last week are flagged as new.
				newVideos = (System.currentTimeMillis() - playlistDate.getValue()) < DateUtils.WEEK_IN_MILLIS;
				playlistTitle = p.getSnippet().getTitle();
				playlistUrl = "http://www.youtube.com/playlist?list=" + playlistId;
				thumbUrl = p.getSnippet().getThumbnails().getHigh().getUrl();
				videoCount = p.getContentDetails().getItemCount();
				playlists.add(new Playlist(playlistId, playlistTitle, playlistUrl, thumbUrl, videoCount, newVideos));
			}

			// On the first page the adapter is built, and the PlaylistsAdapter constructor sorts
			// mPlaylists in place.
			if (this.getListAdapter() == null) {
				mPlaylists = new ArrayList<Playlist>();
				mPlaylists.addAll(playlists);
				PlaylistsAdapter vAdapter = new PlaylistsAdapter(getActivity(), mPlaylists);
				AdsAdapter aa = new AdsAdapter(getActivity(), vAdapter);
				this.setListAdapter(aa);
			} else {
				AdsAdapter aa = (AdsAdapter) this.getListAdapter();
				//Se sto riaprendo la lista
				if (mPlaylists.size() == 0) {
					((PlaylistsAdapter)aa.getBaseAdapter()).clearThumbnails();
				}
				mPlaylists.addAll(playlists);
				// Every page is sorted with the others, so the thumbnails cached by index are
				// dropped.
				Collections.sort(mPlaylists);
				((PlaylistsAdapter) aa.getBaseAdapter()).clearThumbnails();
				aa.notifyDataSetChanged();
			}
		}
	}
	
	public void refreshPlaylist() {
		((LanleDorActivity) getActivity())
		.callProgressDialog(R.string.loading_playlists);
		// Clearing the token and the list makes the first page reload into an empty list, where
		// the thumbnail cache is also cleared.
		mNextToken = null;
		if (mPlaylists != null) {
			mPlaylists.clear();
			if (this.getListAdapter() != null) {
				AdsAdapter aa = (AdsAdapter) this.getListAdapter();
				aa.notifyDataSetChanged();
			}
		}
		requestPlaylists();
	}

	public void requestPlaylists() {
		this.getActivity().getSupportLoaderManager().restartLoader(
				48, null, this);
	}

	@Override
	public Loader<GenericJson> onCreateLoader(int id, Bundle args) {
		switch (id) {
		case 48:
			// The channel id is fixed here, and mNextToken picks the page to fetch.
			return new GetPlaylistListResponseAsyncTask(getActivity(), "UCB34YbuG6ThXJzJsDAII5Dw", mNextToken);
		}
		return null;
	}

	@Override
	public void onLoadFinished(Loader<GenericJson> loader, GenericJson data) {
		((LanleDorActivity) getActivity()).stopProgressDialog();
		if (loader != null && data != null) {
			switch (loader.getId()) {
			case 48:
				PlaylistListResponse playlistListResponse = (PlaylistListResponse) data;
				populateList(playlistListResponse);
				if (mNextToken != null) {
					this.requestPlaylists();
				}
				break;
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<GenericJson> loader) {
	}

}
