/*
 * Serializable value object for one playlist, ordered by title ignoring case. Each of the two
 * constructors fills one count field and leaves the other at zero. So getVideoCount returns 0 for
 * an object built with the int constructor, and getNoVideos returns 0 for one built with the long
 * constructor.
 */
package com.lanledor;

import java.io.Serializable;

/*
 * This class contains all the relevant information for playlist management
 */
public class Playlist implements Comparable<Object>, Serializable {

	private static final long serialVersionUID = 4491692643646775808L;
	private String id;
	private String title;
	private String url;
	@Deprecated
	private int noVideos;
	private long mVideoCount;
	private String thumbUrl;
	private boolean newVideos;

	@Deprecated
	public Playlist(String id, String title, String url, String thumbUrl, int noVideos, boolean newVideos) {
		this.id = id;
		this.title = title;
		this.url = url;
		this.thumbUrl = thumbUrl;
		this.noVideos = noVideos;
		this.newVideos = newVideos;
	}
	
	public Playlist(String id, String title, String url, String thumbUrl, long videoCount, boolean newVideos) {
		this.id = id;
		this.title = title;
		this.url = url;
		this.thumbUrl = thumbUrl;
		this.mVideoCount = videoCount;
		this.newVideos = newVideos;
	}

	public boolean isNewVideos() {
		return newVideos;
	}

	public void setNewVideos(boolean newVideos) {
		this.newVideos = newVideos;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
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

	@Deprecated
	public int getNoVideos() {
		return this.noVideos;
	}
	
	public long getVideoCount() {
		return mVideoCount;
	}

	@Override
	public int compareTo(Object another) {
		try {
			Playlist p = (Playlist) another;
			return (this.getTitle().compareToIgnoreCase(p.getTitle()));
		} catch (Exception e) {
			return -1;
		}
	}

}
