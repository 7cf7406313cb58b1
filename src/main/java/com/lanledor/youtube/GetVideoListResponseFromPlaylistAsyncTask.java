/*
 * Fetches one page of a playlist's items and collects their video ids in playlist order. It then
 * hands the ids to YouTubeLoader.videos, whose answer becomes the loader's result. The playlist
 * page's next token is stored during request. A caller reads getNextPageToken after the load has
 * delivered, and passes that token to a new instance to load the following page.
 */
package com.lanledor.youtube;

import android.content.Context;

import com.google.api.client.json.GenericJson;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The videos of one page of a playlist, with their details, as a VideoListResponse.
 * getNextPageToken gives the token of the playlist's next page, null after the last.
 */
public class GetVideoListResponseFromPlaylistAsyncTask extends YouTubeLoader {

	private final String playlistId;
	private final String pageToken;
	/**
	 * Volatile because request writes it on the loader's worker thread while getNextPageToken is
	 * read from another thread. It stays null until a load has run, so a read before the load
	 * looks the same as the end of the playlist.
	 */
	private volatile String nextPageToken;

	public GetVideoListResponseFromPlaylistAsyncTask(Context context, String playlistId, String pageToken) {
		super(context);
		this.playlistId = playlistId;
		this.pageToken = pageToken;
	}

	public String getNextPageToken() {
		return nextPageToken;
	}

	@Override
	protected GenericJson request(YouTube youtube) throws IOException {
		// Only contentDetails is asked for, since the video id is the only thing used from each
		// item.
		PlaylistItemListResponse page = youtube.playlistItems().list(Arrays.asList("contentDetails"))
				.setPlaylistId(playlistId).setMaxResults(PAGE_SIZE).setPageToken(pageToken).execute();
		List<String> ids = new ArrayList<String>();
		for (PlaylistItem item : page.getItems()) {
			ids.add(item.getContentDetails().getVideoId());
		}
		// Stored before the details request, so if that request throws, the token is kept although
		// loadInBackground delivers null.
		nextPageToken = page.getNextPageToken();
		return videos(youtube, ids);
	}
}
