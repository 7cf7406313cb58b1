/*
 * Adapter that shows playlists one or two per row, depending on orientation and screen size.
 * getView fills each slot of a row and starts a DownloadImage task for its thumbnail. Thumbnails
 * are cached in a SparseArray keyed by the playlist's index. Tapping a slot opens
 * PlaylistVideosActivity with the playlist's id, title and video count. The constructor sorts the
 * given list in place. Because the cache is keyed by index, clearThumbnails must be called
 * whenever that list is re-sorted or refilled.
 */
package com.lanledor;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;

public class PlaylistsAdapter extends BaseAdapter {

	public class FetchPlayListVideosOnClickListener implements View.OnClickListener {

		private Playlist playlist;

		public FetchPlayListVideosOnClickListener(Playlist playlist) {
			this.playlist = playlist;
		}

		@Override
		public void onClick(View v) {
			// These keys match the ones read in PlaylistVideosActivity.onCreate.
			Bundle args = new Bundle();
			args.putString("LIST_ID", playlist.getId());
			args.putString("LIST_NAME", playlist.getTitle());
			args.putLong("LIST_TOTAL", playlist.getVideoCount());
			context.changeCurrentTabFragment(
					PlaylistVideosActivity.class.getName(), args);
		}

	}

	/**
	 * Loads one thumbnail off the main thread, reusing the cached bitmap for its index if one
	 * exists.
	 */
	private class DownloadImage extends AsyncTask<URL, Integer, Bitmap> {
		private final WeakReference<ImageView> imageViewReference;
		private int pos;

		public DownloadImage(ImageView imageView, int pos) {
			imageViewReference = new WeakReference<ImageView>(imageView);
			// The view's latest task is the one whose image it shows
			imageView.setTag(this);
			imageView.setImageDrawable(mInflater.getContext().getResources()
					.getDrawable(R.drawable.default_lanledor_cap_2));
			this.pos = pos;
		}

		@Override
		protected Bitmap doInBackground(URL... url) {
			Bitmap bitmap = null;
			// A cached entry may be null after a failed download, so that index keeps showing the
			// placeholder until clearThumbnails runs.
			if (thumbnails.indexOfKey(this.pos) >= 0) {
				bitmap = thumbnails.get(this.pos);
			} else {
				try {
					HttpURLConnection connection = (HttpURLConnection) url[0]
							.openConnection();
					connection.setDoInput(true);
					connection.connect();
					InputStream input = connection.getInputStream();
					bitmap = BitmapFactory.decodeStream(input);
					input.close();
					Matrix m = new Matrix();
					// Halves both sides, e.g. 480×360 becomes 240×180. Data that is no image
					// decodes to null and stays null.
					m.postScale(0.5f, 0.5f);
					if (bitmap != null)
						bitmap = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), m, true);
				} catch (IOException e) {
					bitmap = null;
				}
			}
			return bitmap;
		}

		// Once the image is processed, associates it to the imageView
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A cancelled task shows and caches null.
			if (isCancelled()) {
				bitmap = null;
			}

			if (imageViewReference != null) {
				ImageView imageView = imageViewReference.get();
				// A recycled view carries the tag of a newer task, so an older result is not drawn
				// into it.
				if (imageView != null && imageView.getTag() == this) {
					imageView.setImageBitmap(bitmap);
				}
			}
			// The first result for an index is kept. Later tasks for the same index do not replace
			// it.
			if (thumbnails.indexOfKey(this.pos) < 0) {
				thumbnails.put(this.pos, bitmap);
			}
		}
	}

	static class ViewHolder {
		public TextView title;
		public ImageView thumb;
		public TextView newVids;
		public LinearLayout rowContainer;
	}

	List<Playlist> playlists;
	private LayoutInflater mInflater;
	protected LanleDorActivity context;
	/**
	 * Playlists per row, either 1 or 2.
	 */
	protected int multiplier;

	/**
	 * Keyed by index in playlists, not by row position.
	 */
	protected SparseArray<Bitmap> thumbnails;

	public PlaylistsAdapter(Context context, List<Playlist> playlists) {
		// Obtain the playlists to load into the list
		this.context = (LanleDorActivity) context;
		this.playlists = playlists;
		mInflater = LayoutInflater.from(context);
		Collections.sort(this.playlists);
		thumbnails = new SparseArray<Bitmap>();
		int screenSize = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		// The same rule as getView, landscape included, so getCount does not change at the first
		// getView.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				|| screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE)
			this.multiplier = 2;
		else
			this.multiplier = 1;
	}

	@Override
	public int getCount() {
		// Example: 5 playlists with multiplier 2 give 5/2 + 5%2 = 3 rows. With multiplier 1 they
		// give 5 rows.
		return (playlists.size() / multiplier + (playlists.size() % multiplier));
	}

	@Override
	public Object getItem(int position) {
		return playlists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position; // Not relevant here
	}

	/**
	 * If the URL is malformed, the task never runs and the view keeps the placeholder and tag set
	 * by the DownloadImage constructor.
	 */
	public void getBitmap(ImageView img, String imgURL, int pos) {
		DownloadImage dImg = new DownloadImage(img, pos);
		try {
			dImg.execute(new URL(imgURL));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearThumbnails() {
		this.thumbnails.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Two playlists per row in landscape or on large screens
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				|| (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
			this.multiplier = 2;
		else
			this.multiplier = 1;

		ViewHolder[] holder;
		// A recycled ad view lacks the ViewHolder array tag, so a fresh two-slot row is inflated
		// in its place.
		if (convertView == null || convertView instanceof AdView) {
			convertView = mInflater.inflate(R.layout.row_container, null);
			holder = new ViewHolder[2];
			View[] rows = new View[2];
			rows[0] = mInflater.inflate(R.layout.new_row_youtube_v3, null);
			rows[1] = mInflater.inflate(R.layout.new_row_youtube_v3, null);
			for (int j = 0; j <2; j++) {
				holder[j] = new ViewHolder();
				holder[j].rowContainer = (LinearLayout) convertView
						.findViewById(j == 0?R.id.rowContainer1:R.id.rowContainer2);
				holder[j].rowContainer.addView(rows[j]);
				holder[j].thumb = (ImageView) rows[j].findViewById(R.id.vid_cap);
				holder[j].title = (TextView) rows[j]
						.findViewById(R.id.video_title);
				holder[j].newVids = (TextView) rows[j]
						.findViewById(R.id.new_vid);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder[]) convertView.getTag();
		}
		// The second slot is hidden when there is one playlist per row. On a last row with no
		// second playlist it is made invisible and keeps its space. Example: 5 playlists, row 2
		// gives index 2*2+1 = 5, which is not below 5.
		if (multiplier == 1) {
			holder[1].rowContainer.setVisibility(View.GONE);
		} else if (multiplier * position + 1 < playlists.size()) {
			holder[1].rowContainer.setVisibility(View.VISIBLE);
		} else {
			holder[1].rowContainer.setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < multiplier; i++) {
			// Example: row 1 with multiplier 2 shows playlists 2 and 3.
			if (multiplier * position + i < playlists.size()) {
				Playlist playlist = playlists.get(multiplier * position + i);
				holder[i].rowContainer
						.setOnClickListener(new FetchPlayListVideosOnClickListener(
								playlist));
				if (playlist.isNewVideos()) {
					holder[i].newVids.setVisibility(View.VISIBLE);
				} else {
					holder[i].newVids.setVisibility(View.INVISIBLE);
				}

				// Each bind starts a task. A cached index is answered from the SparseArray without
				// a download.
				this.getBitmap(holder[i].thumb, playlist.getThumbUrl(),
						multiplier * position + i);

				// Shows the title with its count, e.g. "Music (12)".
				holder[i].title.setText(playlist.getTitle() + " ("
						+ playlist.getVideoCount() + ")");
			}
		}
		return convertView;

	}

}
