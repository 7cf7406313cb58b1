/*
 * Serializable value for one video: id, title, share URL, thumbnail address, date text, length in
 * seconds and view count. Only the thumbnail can change after it is made. Being Serializable lets
 * it travel in Intent extras and be saved inside folders.
 */
package com.lanledor;

import java.io.Serializable;
import java.math.BigInteger;

/*
 * One YouTube video as the lists, the player and the folders show it
 */
public class Video implements Serializable {

	private static final long serialVersionUID = 5172630462101375118L;
	private String id;
	private String title;
	private String url;
	private String thumbUrl;
	private String date;
	private int duration;
	/**
	 * A BigInteger view count; the adapter prints it with grouping commas.
	 */
	private BigInteger views;

	public Video(String id, String title, String url, String thumbUrl, String date, int duration, BigInteger views) {
		this.id = id;
		this.title = title;
		this.url = url;
		this.thumbUrl = thumbUrl;
		this.date = date;
		this.duration = duration;
		this.views = views;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getDate() {
		return date;
	}

	/** Duration in seconds */
	public int getDuration() {
		return duration;
	}

	public BigInteger getViews() {
		return views;
	}

}
