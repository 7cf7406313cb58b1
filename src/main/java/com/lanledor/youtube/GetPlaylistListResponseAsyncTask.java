/*
 * Supplies a YouTubeLoader's playlists request: the snippet and contentDetails of one channel's
 * playlists, PAGE_SIZE at a time.
 */
package com.lanledor.youtube;

import android.content.Context;

import com.google.api.client.json.GenericJson;
import com.google.api.services.youtube.YouTube;

import java.io.IOException;
import java.util.Arrays;

/** One page of a channel's playlists as a PlaylistListResponse. A null token asks the first page. */
public class GetPlaylistListResponseAsyncTask extends YouTubeLoader {

	private final String channelId;
	/**
	 * Final, so each loader always asks for the page it was built for; another page needs a new
	 * loader.
	 */
	private final String pageToken;

	public GetPlaylistListResponseAsyncTask(Context context, String channelId, String pageToken) {
		super(context);
		this.channelId = channelId;
		this.pageToken = pageToken;
	}

	@Override
	protected GenericJson request(YouTube youtube) throws IOException {
		// execute blocks for the network call and throws IOException when it fails.
		return youtube.playlists().list(Arrays.asList("snippet", "contentDetails")).setChannelId(channelId)
				.setMaxResults(PAGE_SIZE).setPageToken(pageToken).execute();
	}
}
