/*
 * Supplies the request a YouTubeLoader makes: the statistics part of the channel found by the
 * given username.
 */
package com.lanledor.youtube;

import android.content.Context;

import com.google.api.client.json.GenericJson;
import com.google.api.services.youtube.YouTube;

import java.io.IOException;
import java.util.Arrays;

/** The channel of a YouTube user, with its statistics, as a ChannelListResponse. */
public class GetChannelListResponseAsyncTask extends YouTubeLoader {

	private final String username;

	public GetChannelListResponseAsyncTask(Context context, String username) {
		super(context);
		this.username = username;
	}

	@Override
	protected GenericJson request(YouTube youtube) throws IOException {
		// execute makes the network call, so a failed request comes back as an IOException to the
		// caller.
		return youtube.channels().list(Arrays.asList("statistics")).setForUsername(username).execute();
	}
}
