/*
 * Row model for downloads: title, byte size, file, progress and an optional source URL, plus a
 * helper that formats the size for display. The four-argument constructor leaves url null.
 */
package com.lanledor;

import java.io.File;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/*
 * One row of the downloads tab: a running download (with its URL) or a finished file
 */
public class VideoDownloaded {

	private String title;
	private long size;
	private File file;
	private double progress;
	private URL url;

	/**
	 * progress must not be null, since it is unboxed into the double field.
	 */
	public VideoDownloaded(String title, long size, File file, Double progress, URL url) {
		this.title = title;
		this.size = size;
		this.file = file;
		this.progress = progress;
		this.url = url;
	}

	public VideoDownloaded(String title, long size, File file, Double progress) {
		this(title, size, file, progress, null);
	}

	public String getTitle() {
		return title;
	}

	public File getFile() {
		return file;
	}

	public void setFilePath(File file) {
		this.file = file;
	}

	public URL getURL() {
		return url;
	}

	public double getProgress() {
		return progress;
	}

	public void setProgress(double progress) {
		this.progress = progress;
	}

	public void setVideoSize(int size) {
		this.size = size;
	}

	/** The size as people read it, e.g. 1536 bytes give "1.5 KB". */
	public String getVideoSize() {
		// Locale.US keeps the decimal separator a dot in every locale.
		DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
		// Binary thresholds: 1048576 bytes and up show as MB, 1024 and up as KB, the rest in
		// bytes, e.g. 2621440 gives "2.5 MB".
		if (size >= 1024 * 1024) {
			return df.format(size / (1024.0 * 1024.0)) + " MB";
		} else if (size >= 1024) {
			return df.format(size / 1024.0) + " KB";
		}
		return size + " B";
	}

}
