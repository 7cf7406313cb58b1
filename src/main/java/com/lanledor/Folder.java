/*
 * Serializable folder: a name and an ordered list of videos. Callers change the list by index and
 * find that index by matching video ids.
 */
package com.lanledor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * A folder of videos made by the user
 */
public class Folder implements Serializable {

	private static final long serialVersionUID = -3404712334916405238L;
	private String name;
	/**
	 * getVideos returns this list itself, so edits made by callers change the folder.
	 */
	private List<Video> videos = new ArrayList<Video>();

	public Folder(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Video> getVideos() {
		return videos;
	}

	public void addVideo(Video video) {
		videos.add(video);
	}

	/**
	 * A Video that came back through an Intent is a copy, so videos are matched by id. Returns -1
	 * when the folder does not hold it.
	 */
	public int getIndexOf(Video video) {
		for (int i = 0; i < videos.size(); i++) {
			if (videos.get(i).getId().equals(video.getId())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * index must be a real position such as a non-negative getIndexOf result; -1 makes List.remove
	 * throw.
	 */
	public void removeVideoAt(int index) {
		videos.remove(index);
	}

	@Override
	public String toString() {
		return name;
	}

}
