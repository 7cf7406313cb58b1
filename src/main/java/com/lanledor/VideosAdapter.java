/*
 * List adapter that packs one or two videos into each row and picks the column count from
 * orientation and screen size on every getView. Each row holds two cells built from cellLayout,
 * and bindVideo fills one cell; subclasses override either to change the cell or add fields.
 * Thumbnails load in AsyncTasks, are cached by video index and are shown only if the ImageView has
 * not been given to a newer task. Tapping a cell starts VideoPlayerActivity for a result with no
 * folder.
 */
package com.lanledor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.List;

/**
 * Shows videos one or two per row, each with its thumbnail, title, views and duration. Tapping a
 * video opens the player.
 */
public class VideosAdapter extends BaseAdapter {

	/**
	 * Click handler for one video. The adapter's context must be an Activity, since the player is
	 * started for a result.
	 */
	public class PlayVideoOnClickListener implements View.OnClickListener {

		private Video video;
		private int folderIndex;

		/** folderIndex is the folder the video is shown from, -1 for none. */
		public PlayVideoOnClickListener(Video video, int folderIndex) {
			this.video = video;
			this.folderIndex = folderIndex;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, VideoPlayerActivity.class);
			intent.putExtra(LanleDorActivity.VIDEO_INTENT, video);
			intent.putExtra(LanleDorActivity.FOLDER_INTENT, folderIndex);
			((Activity) context).startActivityForResult(intent, LanleDorActivity.WATCH_VIDEO);
		}
	}

	/** Loads a thumbnail off the UI thread and caches it by video index. */
	private class DownloadImage extends AsyncTask<URL, Integer, Bitmap> {

		private final WeakReference<ImageView> imageViewReference;
		private final int pos;

		DownloadImage(ImageView imageView, int pos) {
			imageViewReference = new WeakReference<ImageView>(imageView);
			// The view's latest task is the one whose image it shows
			imageView.setTag(this);
			// The placeholder shows until the load ends and replaces the old image of a recycled
			// view.
			imageView.setImageResource(R.drawable.default_lanledor_cap_2);
			this.pos = pos;
		}

		@Override
		protected Bitmap doInBackground(URL... url) {
			// A cached index skips the network. A cached null from a failed load is returned too,
			// so that video is not fetched again.
			if (thumbnails.indexOfKey(pos) >= 0) {
				return thumbnails.get(pos);
			}
			try {
				InputStream input = url[0].openStream();
				Bitmap bitmap = BitmapFactory.decodeStream(input);
				input.close();
				return bitmap;
			} catch (IOException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			ImageView imageView = imageViewReference.get();
			// The tag check drops a late image for a view that has since been given to another
			// task.
			if (imageView != null && bitmap != null && imageView.getTag() == this) {
				imageView.setImageBitmap(bitmap);
			}
			// Cached even when null or when the view has moved on, so the next bind of this index
			// uses the cache.
			thumbnails.put(pos, bitmap);
		}
	}

	/**
	 * One cell of a row. position is set when the row is made and stays the same when the row is
	 * reused.
	 */
	static class ViewHolder {
		public LinearLayout rowContainer;
		public ImageView thumb;
		public TextView title;
		public int position;
	}

	protected Context context;
	protected LayoutInflater mInflater;
	/**
	 * Videos per row, 1 or 2; getView sets it again on every call.
	 */
	protected int multiplier;
	protected List<Video> videos;
	/**
	 * Keyed by index into videos, so a cached image belongs to a position rather than to a video
	 * id.
	 */
	private SparseArray<Bitmap> thumbnails = new SparseArray<Bitmap>();

	public VideosAdapter(Context context, List<Video> videos) {
		this.context = context;
		this.videos = videos;
		mInflater = LayoutInflater.from(context);
		multiplier = columns();
	}

	/** Two videos a row in landscape or on large screens, one otherwise. */
	private int columns() {
		Configuration config = context.getResources().getConfiguration();
		// The masked screenLayout gives the size class. Only portrait below LARGE gives one
		// column, e.g. a normal phone held upright.
		if (config.orientation != Configuration.ORIENTATION_LANDSCAPE
				&& (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
			return 1;
		}
		return 2;
	}

	@Override
	public int getCount() {
		// Full rows plus the leftover: with 2 columns, 5 videos give 2 + 1 = 3 rows; with 1 column
		// the remainder is always 0.
		return videos.size() / multiplier + videos.size() % multiplier;
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void getBitmap(ImageView img, String imgURL, int pos) {
		try {
			// The task is built before the URL, so a malformed address throws
			// MalformedURLException (an IOException) after the placeholder and tag are set, and
			// the task never runs.
			new DownloadImage(img, pos).execute(new URL(imgURL));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void clearThumbnails() {
		thumbnails.clear();
	}

	/** The layout of one video in a row */
	protected int cellLayout() {
		return R.layout.new_row_youtube;
	}

	/** Shows the video at index in a cell of cellLayout(). */
	protected void bindVideo(ViewHolder holder, Video video, int index) {
		if (holder.thumb != null) {
			getBitmap(holder.thumb, video.getThumbUrl(), index);
		}
		holder.title.setText(video.getTitle());
		int seconds = video.getDuration();
		// Hours show only from an hour up: 3723 seconds give "1:02:03", 125 give "2:05".
		String duration = seconds >= 3600
				? String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
				: String.format("%d:%02d", seconds / 60, seconds % 60);
		((TextView) holder.rowContainer.findViewById(R.id.video_duration)).setText(duration);
		((TextView) holder.rowContainer.findViewById(R.id.video_views))
				.setText(String.format("%,d %s", video.getViews(), context.getString(R.string.views)));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read again on each call, so rows follow the current orientation.
		multiplier = columns();
		ViewHolder[] holder;
		// A recycled AdView of AdsAdapter has no holder, so a new row is made.
		if (convertView == null || convertView instanceof AdView) {
			convertView = mInflater.inflate(R.layout.row_container, null);
			// Both cells are always built, so a recycled row works with one or two columns.
			holder = new ViewHolder[2];
			for (int i = 0; i < 2; i++) {
				View cell = mInflater.inflate(cellLayout(), null);
				holder[i] = new ViewHolder();
				holder[i].rowContainer = (LinearLayout) convertView.findViewById(i == 0 ? R.id.rowContainer1 : R.id.rowContainer2);
				holder[i].rowContainer.addView(cell);
				holder[i].thumb = (ImageView) cell.findViewById(R.id.vid_cap);
				holder[i].title = (TextView) cell.findViewById(R.id.video_title);
				holder[i].position = multiplier * position + i;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder[]) convertView.getTag();
		}

		if (multiplier == 1) {
			// One column hides the second cell entirely. In two columns, a last row with one video
			// makes it INVISIBLE, which keeps its space.
			holder[1].rowContainer.setVisibility(View.GONE);
		} else if (multiplier * position + 1 < videos.size()) {
			holder[1].rowContainer.setVisibility(View.VISIBLE);
		} else {
			holder[1].rowContainer.setVisibility(View.INVISIBLE);
		}

		for (int i = 0; i < multiplier; i++) {
			int index = multiplier * position + i;
			// In two columns, the last row may hold only one video.
			if (index < videos.size()) {
				Video video = videos.get(index);
				// -1 tells the player the video is not in a folder, so its folder button offers
				// adding it to one.
				holder[i].rowContainer.setOnClickListener(new PlayVideoOnClickListener(video, -1));
				bindVideo(holder[i], video, index);
			}
		}
		return convertView;
	}
}
