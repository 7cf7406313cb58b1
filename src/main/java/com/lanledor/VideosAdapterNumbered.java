/*
 * Adds a position label to each cell after the base binding and makes that view visible.
 */
package com.lanledor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/** Videos numbered in the list of total videos, e.g. "3/25". */
public class VideosAdapterNumbered extends VideosAdapter {

	private long total;

	public VideosAdapterNumbered(Context context, List<Video> videos, long total) {
		super(context, videos);
		this.total = total;
	}

	@Override
	protected void bindVideo(ViewHolder holder, Video video, int index) {
		super.bindVideo(holder, video, index);
		TextView number = (TextView) holder.rowContainer.findViewById(R.id.vid_plist_number);
		// index starts at 0, so the first video reads "1/total"; total comes from the caller and
		// is not checked against the list size.
		number.setText((index + 1) + "/" + total);
		number.setVisibility(View.VISIBLE);
	}
}
