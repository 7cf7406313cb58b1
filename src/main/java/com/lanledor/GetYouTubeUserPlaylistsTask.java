/*
 * Fetches every playlist of a user from a paged JSON feed and hands the result to a Handler. It is
 * meant to run on a worker thread. run() requests pages in a loop, turns each item into a Playlist
 * and advances startIndex by the item count. The loop has no exit other than an exception, so a
 * failed request or parse ends the fetch. The collected playlists are then wrapped in a
 * PlaylistLibrary and posted in a Bundle under PLAYLIST_LIBRARY. isUpdated sets each playlist's
 * new-videos flag.
 */
package com.lanledor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetYouTubeUserPlaylistsTask implements Runnable {

	public static final String PLAYLIST_LIBRARY = "PlaylistLibrary";

	private final String username;
	private final Handler replyTo;
	/**
	 * The feed's 1-based index of the next page's first item. Only run() changes it.
	 */
	private int startIndex = 1;

	public GetYouTubeUserPlaylistsTask(Handler replyTo, String username) {
		this.replyTo = replyTo;
		this.username = username;
	}

	public void run() {
		List<Playlist> playlists = new ArrayList<Playlist>();
		try {
			// Pages are fetched until a request or parse fails
			while (true) {
				HttpClient httpClient = new DefaultHttpClient();
				HttpUriRequest request = new HttpGet(
						"https://gdata.youtube.com/feeds/api/users/" + username + "/playlists?v=2&alt=jsonc&start-index=" + startIndex);
				HttpResponse res = httpClient.execute(request);
				String jString = StreamUtils.convertToString(res.getEntity().getContent());
				JSONObject obj = new JSONObject(jString);
				// A response without "data" or "items" throws here, which ends the loop.
				JSONArray jList = obj.getJSONObject("data").getJSONArray("items");
				for (int i = 0; i < jList.length(); i++) {
					JSONObject current = jList.getJSONObject(i);
					String listId = current.getString("id");
					String listDate = current.getString("updated");
					// Keeps the date part before "T", e.g. "2013-05-02T10:00:00.000Z" becomes
					// "2013-05-02". A value with no "T" makes indexOf return -1, so substring
					// throws and stops the whole fetch.
					listDate = listDate.substring(0, listDate.indexOf("T"));
					boolean isUpdated = isUpdated(listDate);

					String listTitle = current.getString("title");
					String listUrl = "http://www.youtube.com/playlist?list=" + current.getString("id");
					String thumbUrl = current.getJSONObject("thumbnail").getString("hqDefault");
					// The feed gives the count as a string, and a non-numeric value throws here.
					int noVideos = Integer.parseInt(current.getString("size"));
					playlists.add(new Playlist(listId, listTitle, listUrl, thumbUrl, noVideos, isUpdated));

				}
				// Example: a first page of 25 items starting at 1 makes the next request start at
				// 26.
				startIndex += jList.length();
			}
		} catch (Exception e) {
			LanleDorActivity.pDebug("All playslists fetched");
		}
		// Playlists from pages read before a failure are still sent.
		if (!playlists.isEmpty()) {
			PlaylistLibrary lib = new PlaylistLibrary(username, playlists);
			Bundle b = new Bundle();
			b.putSerializable(PLAYLIST_LIBRARY, lib);
			// No "what" code is set, so the receiver finds the library by its Bundle key.
			Message m = Message.obtain();
			m.setData(b);
			if (replyTo != null)
				replyTo.sendMessage(m);
			else
				LanleDorActivity.pDebug("replyTo es nulo");
		} else {
			LanleDorActivity.pDebug("Playslists not fetched correctly.");
		}
	}

	/**
	 * Parses a "yyyy-MM-dd" date as local midnight and checks whether it falls after this moment
	 * minus seven days. Example: at noon on day 10 the cutoff is noon on day 3, so day 3 gives
	 * false and day 4 gives true. An unparseable date gives false.
	 */
	public boolean isUpdated(String s) {
		Date listDate = null;
		Calendar oneWeekAgo = Calendar.getInstance();
		oneWeekAgo.add(Calendar.DAY_OF_MONTH, -7);
		try {
			listDate = new SimpleDateFormat("yyyy-MM-dd").parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (listDate != null) {
			return oneWeekAgo.getTimeInMillis() < listDate.getTime();
		}
		return false;
	}
}
