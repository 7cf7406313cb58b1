/*
 * Tests the playlists tab, Tab2, and a playlist's video list, which opens in the "EXTRA" fragment.
 * channelData copies the sample channel into the test's data folder with "Funciones" published one
 * day ago, which the list marks "Nuevo". serve(n) cuts that copy to n playlists, writes three
 * thumbnail files that hold only text, and restarts the server on the copy. It must run before
 * start() so the first load already uses the new URL. Playlists and videos load in the background
 * page by page, so the tests wait with waitFor.
 */
package com.lanledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import standin.YouTubeStandIn;

public class PlaylistsTest extends AppTestCase {

	/** The sample channel, its playlist "Funciones" published yesterday */
	@Override
	protected File channelData() throws IOException {
		// files already points at the test's data folder here, because startYouTube calls
		// dataFolder before channelData.
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(super.channelData().toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement playlist : data.getAsJsonArray("playlists")) {
			if (playlist.getAsJsonObject().get("title").getAsString().equals("Funciones")) {
				// Instant.toString writes an ISO-8601 time in UTC; one day back is what makes
				// "Funciones" marked "Nuevo" in the sorted list below.
				playlist.getAsJsonObject().addProperty("publishedAt", Instant.now().minusSeconds(86400).toString());
			}
		}
		// Written to channel.json inside files, which serve later reads back.
		File file = new File(files, "channel.json");
		Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/** Serves the channel with its first n playlists only, the thumbnails being no images */
	private void serve(int n) throws IOException {
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File(files, "channel.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		JsonArray playlists = data.getAsJsonArray("playlists");
		// Removing index n again and again drops the tail; with n = 0 every playlist goes.
		while (playlists.size() > n) {
			playlists.remove(n);
		}
		File file = new File(files, "few.json");
		Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		for (String thumb : new String[] { "thumb1.png", "thumb2.png", "thumb3.png" }) {
			// The files hold text rather than image data, so any attempt to decode them as images
			// fails.
			Files.write(new File(files, thumb).toPath(), "no image".getBytes(StandardCharsets.UTF_8));
		}
		// The server started by the base class is stopped, and its replacement's URLs overwrite
		// the preferences.
		youtube.stop();
		youtube = new YouTubeStandIn(file, files);
		prefs().edit().putString("youtube_root_url", youtube.rootUrl()).putString("download_url", youtube.filesUrl()).commit();
	}

	private List<String> playlists() {
		List<String> titles = new ArrayList<String>();
		for (String row : rows(list("Tab2"))) {
			// Rows whose text is empty are left out, so the counts are of playlist rows only.
			if (!row.isEmpty()) {
				titles.add(row);
			}
		}
		return titles;
	}

	private PlaylistVideosActivity child() {
		return (PlaylistVideosActivity) activity.getSupportFragmentManager().findFragmentByTag("EXTRA");
	}

	private void open(String playlist) {
		List<String> rows = rows(list("Tab2"));
		ListView list = list("Tab2");
		// The row is found by its text and clicked on a freshly built view of that position.
		list.getAdapter().getView(rows.indexOf(playlist), null, list).findViewById(R.id.rowContainer1).performClick();
		// 10 is one page of PAGE_SIZE, so the child's first page has arrived.
		waitFor(() -> child() != null && child().listSize() == 10);
	}

	@Test
	public void everyPageOfPlaylistsSortedByTitleWithCountAndNewMark() {
		start();
		tab("Tab2");
		waitFor(() -> playlists().size() == 12);
		String sorted = "[Aritmética (4) |, Cálculo diferencial (4) |, Cálculo integral (4) |, Ecuaciones (3) |, Estadística (4) |, "
				+ "Funciones (4) | Nuevo |, Geometría (4) |, Logaritmos (3) |, Probabilidad (4) |, Repaso general (15) |, "
				+ "Trigonometría (4) |, Álgebra (4) |]";
		// Titles are in plain String order, which puts "Álgebra" last because "Á" sorts after
		// every ASCII letter.
		assertEquals(sorted, playlists().toString());

		activity.findViewById(R.id.buttonRefresh).performClick();
		// Refresh empties the list at once, before the reload fills it again.
		assertEquals(0, playlists().size());
		waitFor(() -> playlists().size() == 12);
		assertEquals(sorted, playlists().toString());
	}

	@Test
	public void aChannelWithNoPlaylistsShowsNone() throws IOException {
		serve(0);
		start();
		tab("Tab2");
		// The end of the load is read from the latest dialog closing, since an empty channel never
		// adds a row to wait for.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, playlists().size());
	}

	@Test
	@Config(qualifiers = "land")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void twoPlaylistsARowInLandscapeWithThumbnailsThatAreNoImages() throws IOException {
		// In landscape two playlists share a row, so three playlists make two rows.
		serve(3);
		start();
		tab("Tab2");
		waitFor(() -> list("Tab2").getChildCount() > 0);
		// The list knows the count of rows that the adapter has since it showed them
		assertEquals(list("Tab2").getAdapter().getCount(), list("Tab2").getCount());
		// Waits until the adapter's thumbnails holds three entries, one per served file, even
		// though none of them is a real image.
		waitFor(() -> ((PlaylistsAdapter) ((AdsAdapter) list("Tab2").getAdapter()).getBaseAdapter()).thumbnails.size() == 3);
		assertEquals("[Aritmética (4) | Geometría (4) |, Álgebra (4) |]", playlists().toString());
	}

	@Test
	public void aRecreatedActivityShowsEveryPlaylistAndRecentVideoWithNoDialogLeft() {
		start();
		tab("Tab2");
		waitFor(() -> playlists().size() == 12);
		// recreate destroys the activity and builds a new one, so the reference is taken again
		// from the controller.
		controller.recreate();
		activity = controller.get();
		// Both tabs must be refilled after the rebuild: 12 playlists and one page of 10 recent
		// videos.
		waitFor(() -> playlists().size() == 12
				&& ((RecentVideosActivity) activity.getSupportFragmentManager().findFragmentByTag("Tab1")).listSize() == 10);
		// No dialog from before the rebuild may still be showing.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void theThumbnailChoiceMadeBeforeTheFirstPageKeepsItsVideos() {
		start();
		tab("Tab2");
		waitFor(() -> playlists().size() == 12);
		ListView list = list("Tab2");
		// The checkbox is toggled right after the playlist opens, before its first page has
		// arrived.
		list.getAdapter().getView(rows(list).indexOf("Repaso general (15) |"), null, list).findViewById(R.id.rowContainer1).performClick();
		((CheckBox) child().getView().findViewById(R.id.checkBoxThumbnail)).performClick();
		waitFor(() -> child().listSize() == 10);
		// A row built without R.id.vid_cap is how these tests see that thumbnails are off.
		assertNull(list("Tab2").getAdapter().getView(0, null, list("Tab2")).findViewById(R.id.vid_cap));
	}

	@Test
	public void aPlaylistsVideosNumberedPageByPageWithTheThumbnailChoiceKept() {
		start();
		tab("Tab2");
		waitFor(() -> playlists().size() == 12);
		open("Repaso general (15) |");
		View header = child().getView();
		assertEquals("Repaso general", ((TextView) header.findViewById(R.id.playlist_name)).getText().toString());
		ListView list = list("Tab2");
		// Rows are numbered as position over the playlist's total, "1/15".
		assertTrue(rows(list).get(0).startsWith("1/15 | Área del círculo 1 |"));
		scrollToEnd(list);
		// Scrolling to the end loads the second page: 10 + 5 = 15 videos.
		waitFor(() -> child().listSize() == 15);
		scrollToEnd(list);
		// A second scroll adds nothing because the playlist has no further page.
		assertEquals(15, child().listSize());

		click(R.id.buttonRefresh);
		// Refresh loads again from the first page, back to 10 videos.
		waitFor(() -> child().listSize() == 10);

		((CheckBox) header.findViewById(R.id.checkBoxThumbnail)).performClick();
		assertNull(list("Tab2").getAdapter().getView(0, null, list).findViewById(R.id.vid_cap));
		// Turning thumbnails off keeps the numbering and the order of the rows.
		assertTrue(rows(list("Tab2")).get(0).startsWith("1/15 | Área del círculo 1 |"));

		click(R.id.buttonBack);
		// The back button returns to the playlists and hides itself.
		assertEquals(View.GONE, activity.findViewById(R.id.buttonBack).getVisibility());
		assertEquals(12, playlists().size());

		// A later start keeps the list without thumbnails.
		start();
		tab("Tab2");
		waitFor(() -> playlists().size() == 12);
		open("Repaso general (15) |");
		// The checkbox stays unchecked in the new activity, so the choice outlives the restart.
		assertFalse(((CheckBox) child().getView().findViewById(R.id.checkBoxThumbnail)).isChecked());
		assertNull(list("Tab2").getAdapter().getView(0, null, list("Tab2")).findViewById(R.id.vid_cap));
	}
}
