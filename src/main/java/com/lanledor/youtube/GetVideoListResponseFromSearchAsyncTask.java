/*
 * Runs a search limited to one channel and to videos, and turns the matching ids of one result
 * page into a VideoListResponse through YouTubeLoader.videos. The search page's next token is kept
 * for getNextPageToken once the load is done. A caller builds a new instance with that token, and
 * the same channel and query, to load the next page of results.
 */
package com.lanledor.youtube;

import android.content.Context;

import com.google.api.client.json.GenericJson;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One page of the channel's videos that match a query, with their details, as a
 * VideoListResponse. getNextPageToken gives the token of the next page of results.
 */
public class GetVideoListResponseFromSearchAsyncTask extends YouTubeLoader {

	private final String channelId;
	private final String query;
	private final String pageToken;
	/**
	 * Written by request on the worker thread and read by callers on another thread, hence
	 * volatile. It is null before any load has finished and after the last page.
	 */
	private volatile String nextPageToken;

	public GetVideoListResponseFromSearchAsyncTask(Context context, String channelId, String query, String pageToken) {
		super(context);
		this.channelId = channelId;
		this.query = query;
		this.pageToken = pageToken;
	}

	public String getNextPageToken() {
		return nextPageToken;
	}

	@Override
	protected GenericJson request(YouTube youtube) throws IOException {
		// The search asks for the id part only, since only the video id is read. Restricting the
		// type to video is what makes getId().getVideoId() set on every result.
		SearchListResponse page = youtube.search().list(Arrays.asList("id")).setChannelId(channelId).setQ(query)
				.setType(Arrays.asList("video")).setMaxResults(PAGE_SIZE).setPageToken(pageToken).execute();
		List<String> ids = new ArrayList<String>();
		for (SearchResult result : page.getItems()) {
			ids.add(result.getId().getVideoId());
		}
		// Saved before the details request, so a failing details call still leaves the next token
		// in place while the loader delivers null.
		nextPageToken = page.getNextPageToken();
		return videos(youtube, ids);
	}
}
