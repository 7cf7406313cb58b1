package com.lanledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

public class PlaylistsTest extends AppTestCase {

	/** The sample channel, its playlist "Funciones" published yesterday */
	@Override
	protected File channelData() throws IOException {
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(super.channelData().toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement playlist : data.getAsJsonArray("playlists")) {
			if (playlist.getAsJsonObject().get("title").getAsString().equals("Funciones")) {
				playlist.getAsJsonObject().addProperty("publishedAt", Instant.now().minusSeconds(86400).toString());
			}
		}
		File file = new File(files, "channel.json");
		Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private List<String> playlists() {
		List<String> titles = new ArrayList<String>();
		for (String row : rows(list("Tab2"))) {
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
		list.getAdapter().getView(rows.indexOf(playlist), null, list).findViewById(R.id.rowContainer1).performClick();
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
		assertEquals(sorted, playlists().toString());

		activity.findViewById(R.id.buttonRefresh).performClick();
		assertEquals(0, playlists().size());
		waitFor(() -> playlists().size() == 12);
		assertEquals(sorted, playlists().toString());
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
		assertTrue(rows(list).get(0).startsWith("1/15 | Área del círculo 1 |"));
		scrollToEnd(list);
		waitFor(() -> child().listSize() == 15);
		scrollToEnd(list);
		assertEquals(15, child().listSize());

		click(R.id.buttonRefresh);
		waitFor(() -> child().listSize() == 10);

		((CheckBox) header.findViewById(R.id.checkBoxThumbnail)).performClick();
		assertNull(list("Tab2").getAdapter().getView(0, null, list).findViewById(R.id.vid_cap));
		assertTrue(rows(list("Tab2")).get(0).startsWith("1/15 | Área del círculo 1 |"));

		click(R.id.buttonBack);
		assertEquals(View.GONE, activity.findViewById(R.id.buttonBack).getVisibility());
		assertEquals(12, playlists().size());

		// A later start keeps the list without thumbnails.
		start();
		tab("Tab2");
		waitFor(() -> playlists().size() == 12);
		open("Repaso general (15) |");
		assertFalse(((CheckBox) child().getView().findViewById(R.id.checkBoxThumbnail)).isChecked());
		assertNull(list("Tab2").getAdapter().getView(0, null, list("Tab2")).findViewById(R.id.vid_cap));
	}
}
