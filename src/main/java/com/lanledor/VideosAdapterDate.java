/*
 * Adds the published date to each cell after the base binding and makes the vid_fecha view
 * visible, whatever the cell layout sets.
 */
package com.lanledor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/** Videos with the date they were published. */
public class VideosAdapterDate extends VideosAdapter {

	public VideosAdapterDate(Context context, List<Video> videos) {
		super(context, videos);
	}

	@Override
	protected void bindVideo(ViewHolder holder, Video video, int index) {
		super.bindVideo(holder, video, index);
		TextView date = (TextView) holder.rowContainer.findViewById(R.id.vid_fecha);
		date.setText(video.getDate());
		date.setVisibility(View.VISIBLE);
	}
}
