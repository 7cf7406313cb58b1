/*
 * Lays out a folder's videos one per list row, or two per row on landscape or large screens. Row p
 * shows videos multiplier*p and multiplier*p+1, and each cell gets a click listener that plays its
 * video with the folder index, a thumbnail from getBitmap and a numbered title. Each row is built
 * once from row_container with two inflated cells and later reused through a ViewHolder array kept
 * in its tag.
 */
package com.lanledor;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FoldersVideosAdapter extends VideosAdapter {

	private Folder folder;
	private int folderIndex;

	public FoldersVideosAdapter(Context context, Folder folder, int folderIndex) {
		super(context, folder.getVideos());
		this.folder = folder;
		this.folderIndex = folderIndex;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder[] viewHolder;

		// One column only in portrait on screens smaller than large; for example a large tablet in
		// portrait uses two.
		if ((context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) && (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
			multiplier = 1;
		} else {
			multiplier = 2;
		}

		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.row_container, null);

			viewHolder = new ViewHolder[2];
			View[] rowColumn = new View[2];

			rowColumn[0] = mInflater.inflate(R.layout.new_row_youtube_v2, null);
			rowColumn[1] = mInflater.inflate(R.layout.new_row_youtube_v2, null);

			for (int i = 0; i < viewHolder.length; i++) {

				viewHolder[i] = new ViewHolder();

				viewHolder[i].rowContainer = (LinearLayout) convertView.findViewById(i == 0 ? R.id.rowContainer1 : R.id.rowContainer2);

				viewHolder[i].rowContainer.addView(rowColumn[i]);

				viewHolder[i].thumb = (ImageView) rowColumn[i].findViewById(R.id.vid_cap);
				viewHolder[i].title = (TextView) rowColumn[i].findViewById(R.id.video_title);

				// Set only when the row is first built; a reused row keeps this value.
				viewHolder[i].position = multiplier * position + i;

			}

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder[]) convertView.getTag();
		}

		if (multiplier == 1) {

			viewHolder[1].rowContainer.setVisibility(View.GONE);

		} else {
			// With 5 videos and two columns, row 2 starts at video 4, so 5 ≥ 5 and the second cell
			// is made invisible, which keeps its space so the first cell's width stays the same.
			if (multiplier * position + 1 >= videos.size()) {
				viewHolder[1].rowContainer.setVisibility(View.INVISIBLE);
			} else {
				viewHolder[1].rowContainer.setVisibility(View.VISIBLE);
			}
		}

		for (int i = 0; i < multiplier; i++) {

			if (multiplier * position + i < videos.size()) {

				Video video = videos.get(multiplier * position + i);

				viewHolder[i].rowContainer.setOnClickListener(new PlayVideoOnClickListener(video, folderIndex));

				int index = video.getThumbUrl().lastIndexOf('/');

				// A thumbnail ending in default.jpg is swapped for hqdefault.jpg, and the change
				// is stored on the Video object itself.
				if (video.getThumbUrl().substring(index + 1).equals("default.jpg")) {

					video.setThumbUrl(video.getThumbUrl().replace("default.jpg", "hqdefault.jpg"));

				}

				getBitmap(viewHolder[i].thumb, video.getThumbUrl(), multiplier * position + i);

				// Numbering starts at 1: row 2, column 1 with two columns is video index 5, shown
				// as "6. ".
				viewHolder[i].title.setText(((multiplier * position + i) + 1) + ". " + video.getTitle());

			}

		}

		return convertView;
	}

}
