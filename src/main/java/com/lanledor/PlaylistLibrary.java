/*
 * Serializable pair of a user name and that user's playlists. It keeps the list reference it is
 * given and is sent in a Bundle by GetYouTubeUserPlaylistsTask.
 */
package com.lanledor;

import java.io.Serializable;
import java.util.List;

/*
 * This class represents the whole M2M YouTube playlist library
 */
public class PlaylistLibrary implements Serializable {

	private static final long serialVersionUID = -6867711782799411126L;	
	
	private String user;
	private List<Playlist> playlists;
	
	public PlaylistLibrary(String user,List<Playlist> playlists) {
		this.user=user;
		this.playlists=playlists;
	}

	public String getUser() {
		return user;
	}
	public List<Playlist> getPlaylists() {
		return playlists;
	}

	
	
}
