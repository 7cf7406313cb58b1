/*
 * Subclasses implement request to make their API calls with a client built for each load.
 * loadInBackground runs request on a worker thread and turns an IOException into a logged null
 * result. deliverResult caches what came back, and onStartLoading hands that cached object out
 * again instead of fetching. Because a null result is not distinguishable from no result, a failed
 * load is retried on the next start.
 */
package com.lanledor.youtube;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.GenericJson;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.YouTubeRequestInitializer;
import com.google.api.services.youtube.model.VideoListResponse;
import com.lanledor.DeveloperKey;
import com.lanledor.LanleDorActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads one answer of the YouTube Data API in the background. The result is kept, so a restarted
 * loader hands back the same object and its callbacks do not see the page twice.
 */
public abstract class YouTubeLoader extends AsyncTaskLoader<GenericJson> {

	/** Items asked for in each page */
	public static final long PAGE_SIZE = 10L;

	/**
	 * The last delivered answer, written by deliverResult and read by onStartLoading.
	 */
	private GenericJson mResult;

	public YouTubeLoader(Context context) {
		super(context);
	}

	/**
	 * The one client every loader uses. Requests go to the setting "youtube_root_url" of the
	 * "apprater" preferences, YouTube's own server unless set.
	 */
	public static YouTube buildClient(Context context) {
		String rootUrl = context.getSharedPreferences("apprater", Context.MODE_PRIVATE)
				.getString("youtube_root_url", YouTube.DEFAULT_ROOT_URL);
		// The null initializer means requests carry no credentials. The request initializer adds
		// the developer key to each one, and the root URL comes from the preferences, so changing
		// "youtube_root_url" redirects every later load.
		return new YouTube.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), null)
				.setRootUrl(rootUrl).setApplicationName("LanleDor")
				.setYouTubeRequestInitializer(new YouTubeRequestInitializer(DeveloperKey.DEVELOPER_KEY)).build();
	}

	protected abstract GenericJson request(YouTube youtube) throws IOException;

	/** The details of the given videos, in the given order, as one VideoListResponse. */
	protected static VideoListResponse videos(YouTube youtube, List<String> ids) throws IOException {
		// With no ids no request is sent and an empty item list is returned, for example for a
		// playlist page with zero items.
		if (ids.isEmpty()) {
			return new VideoListResponse().setItems(new ArrayList<com.google.api.services.youtube.model.Video>());
		}
		// The statistics and details are asked for in one call; setMaxResults with PAGE_SIZE
		// matches the at most 10 ids that one page of a playlist or search gives.
		return youtube.videos().list(Arrays.asList("snippet", "contentDetails", "statistics"))
				.setId(ids).setMaxResults(PAGE_SIZE).execute();
	}

	@Override
	public GenericJson loadInBackground() {
		try {
			return request(buildClient(getContext()));
		} catch (IOException e) {
			LanleDorActivity.pDebug("YouTube request failed: " + e);
			return null;
		}
	}

	@Override
	protected void onStartLoading() {
		// A cached result is re-delivered without a new request; only when none exists, or the
		// last load gave null, does forceLoad start one.
		if (mResult != null) {
			deliverResult(mResult);
		} else {
			forceLoad();
		}
	}

	@Override
	public void deliverResult(GenericJson data) {
		// Cached before super.deliverResult so that a restart during delivery already finds it.
		mResult = data;
		super.deliverResult(data);
	}
}
