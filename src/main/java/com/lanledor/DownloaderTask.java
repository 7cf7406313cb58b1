/*
 * Downloads one URL into a named file in the app's external files directory on a background thread
 * and reports progress to a row of the downloading-videos list. doInBackground streams the
 * response in 1 KB chunks and publishes the running byte count with the total. onProgressUpdate,
 * on the UI thread, turns these into a percentage, stores it on the adapter row found by file
 * name, and shows it on whichever text view and progress bar are attached at that moment. A
 * download that ends without cancellation tells the activity through downloadCompleted.
 */
package com.lanledor;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class DownloaderTask extends AsyncTask<URL, Integer, Boolean> {

	private LanleDorActivity context;
	private String fileName;
	/**
	 * Volatile because the update methods below can swap these views while progress updates read
	 * them; a null view is skipped.
	 */
	private volatile TextView progressTextView;
	private volatile ProgressBar progressBar;
	private DownloadVideosActivity.DownloadingVideosAdapter dVAdapter;

	public DownloaderTask(LanleDorActivity context, String fileName, TextView progressTextView, ProgressBar progressBar, DownloadVideosActivity.DownloadingVideosAdapter dVAdapter) {
		this.context = context;
		this.fileName = fileName;
		this.progressTextView = progressTextView;
		this.progressBar = progressBar;
		this.dVAdapter = dVAdapter;

	}

	/**
	 * Later progress updates draw on this bar; passing null stops drawing on any bar.
	 */
	public void updateProgressBarReference(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public void updateProgressTextViewReference(TextView progressTextView) {
		this.progressTextView = progressTextView;
	}

	@Override
	protected Boolean doInBackground(URL... params) {

		try {

			// Only the first URL is used.
			URL url = params[0];

			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.connect();

			File SDCardRoot = context.getExternalFilesDir(null);

			File file = new File(SDCardRoot, fileName);
			FileOutputStream fileOutput = new FileOutputStream(file);

			InputStream inputStream = urlConnection.getInputStream();

			// This is -1 when the server sends no length. The same value is stored as the video
			// size and passed with every progress update, which then shows no share.
			int totalSize = urlConnection.getContentLength();
			int downloadedSize = 0;

			int index = dVAdapter.positionOf(fileName);

			// The row may have left the list since the download started
			if (index >= 0) {
				VideoDownloaded vd = (VideoDownloaded) dVAdapter.getItem(index);
				vd.setFilePath(file);
				vd.setVideoSize(totalSize);
			}

			byte[] buffer = new byte[1024];

			int bufferLength = 0;
			// Stops at end of stream or on cancellation; a cancelled download keeps the bytes
			// already written in the file.
			while ((bufferLength = inputStream.read(buffer)) > 0 && !isCancelled()) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
				// After three full chunks of a 10240-byte body this publishes (3072, 10240).
				publishProgress(downloadedSize, totalSize);
			}

			fileOutput.close();

			// Called on the background thread, and only when the loop was not cancelled.
			if (!isCancelled()) {
				context.downloadCompleted(fileName);
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		double downloadedSize = progress[0].intValue();
		double totalSize = progress[1].intValue();
		// An unknown length (-1) gives no share of it
		if (totalSize <= 0) {
			return;
		}
		// For (3072, 10240) this gives 30.0, shown as "30.0%", and the bar gets 30.
		double currentProgress = (downloadedSize / totalSize) * 100;

		int index = dVAdapter.positionOf(fileName);

		// The list may have changed since the background lookup, so the index is checked against
		// the current count.
		if (index >= 0 && index < dVAdapter.getCount()) {
			VideoDownloaded vd = (VideoDownloaded) dVAdapter.getItem(index);
			vd.setProgress(currentProgress);
		}

		// US symbols, as the list uses, keep a dot whatever the device locale
		DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));

		if (progressTextView != null) {

			progressTextView.setText(df.format(currentProgress) + "%");
		}

		if (progressBar != null) {
			progressBar.setProgress((int) currentProgress);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

}
