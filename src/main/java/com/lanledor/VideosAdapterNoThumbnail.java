/*
 * Numbered adapter with a text-only cell layout; bindVideo's null check on the thumbnail view
 * skips image loading for cells without vid_cap.
 */
package com.lanledor;

import android.content.Context;

import java.util.List;

/** Numbered videos in text-only rows. */
public class VideosAdapterNoThumbnail extends VideosAdapterNumbered {

	public VideosAdapterNoThumbnail(Context context, List<Video> videos, long total) {
		super(context, videos, total);
	}

	@Override
	protected int cellLayout() {
		return R.layout.row_youtube_text;
	}
}
