/*
 * Tests folders from two sides: the player's share and folder buttons, and Tab3's list with its
 * add, rename, delete and open actions. Results are checked through FolderActivity's FolderLibrary
 * and through the rows the lists show. The name dialogs are AddFolder fragments found by the tags
 * "ADD_FOLDER" and "RENAME_FOLDER". Context-menu actions are sent straight to onMenuItemSelected
 * with a menu item that carries a list position. The last steps finish the activity and start a
 * new one to show that the folders are kept.
 */
package com.lanledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class FoldersTest extends AppTestCase {

	private List<Folder> folders() {
		return ((FolderActivity) activity.getFragmentTab("Tab3")).getFolderLibrary().getFolders();
	}

	/** Types name into the folder dialog open under tag and saves it. */
	private void save(String tag, String name) {
		View dialog = ((AddFolder) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
		((EditText) dialog.findViewById(R.id.folderName)).setText(name);
		dialog.findViewById(R.id.saveButton).performClick();
		idle();
	}

	private void contextMenu(int item, int position) {
		// The anonymous RoboMenuItem returns an AdapterContextMenuInfo with a null view and the
		// position as both position and id; that info is what the handler receives to know which
		// row was picked.
		activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(item) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		});
		idle();
	}

	@Test
	public void thePlayerSharesAndAddsToANewOrAnExistingFolder() {
		start();
		VideoPlayerActivity player = play(list("Tab1"), 1);
		assertEquals("Área del círculo 1", ((android.widget.TextView) player.findViewById(R.id.textViewTitle)).getText().toString());
		player.findViewById(R.id.imageViewShare).performClick();
		// Sharing goes through a chooser, so the actual ACTION_SEND intent is the one stored in
		// its EXTRA_INTENT.
		Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("https://youtu.be/lanledor001", share.getStringExtra(Intent.EXTRA_TEXT));

		press(player, R.id.imageViewFolder);
		Dialog picker = ShadowDialog.getLatestDialog();
		// With no folders yet, the picker shows its empty text.
		assertEquals(View.VISIBLE, picker.findViewById(R.id.emptyText).getVisibility());
		picker.findViewById(R.id.addButtonDialog).performClick();
		idle();
		save("ADD_FOLDER", "Repaso");
		assertEquals("Repaso", folders().get(0).getName());
		assertEquals("lanledor001", folders().get(0).getVideos().get(0).getId());

		press(play(list("Tab1"), 2), R.id.imageViewFolder);
		ListView pick = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.folders_listView);
		// Position 0 is the "Repaso" folder made above, so the second video joins it and the count
		// becomes 2.
		shadowOf(pick).performItemClick(0);
		assertEquals(2, folders().get(0).getVideos().size());
	}

	@Test
	public void foldersAreMadeRenamedDeletedOpenedEmptiedAndKept() {
		start();
		tab("Tab3");
		click(R.id.buttonAdd);
		// A name made only of spaces is not saved, so the library stays empty.
		save("ADD_FOLDER", "   ");
		assertEquals(0, folders().size());
		click(R.id.buttonAdd);
		save("ADD_FOLDER", "Álgebra");
		click(R.id.buttonAdd);
		save("ADD_FOLDER", "Borrar");
		// Position 0 is "Álgebra", renamed to "Geometría"; position 1, "Borrar", is then deleted,
		// leaving one folder.
		contextMenu(R.id.renameFolder, 0);
		save("RENAME_FOLDER", "Geometría");
		contextMenu(R.id.deleteFolder, 1);
		// The video is added to the model directly, and the row shows the count as "\n (1)".
		folders().get(0).addVideo(new Video("lanledor001", "Área del círculo 1", "https://youtu.be/lanledor001", "", "2026-12-10", 180, null));
		assertEquals("[Geometría\n (1) |]", rows(list("Tab3")).toString());

		// Opening the folder shows its videos as numbered rows, "1. " first, in the same tab.
		shadowOf(list("Tab3")).performItemClick(0);
		ListView videos = list("Tab3");
		assertEquals("[1. Área del círculo 1 |]", rows(videos).toString());
		// Pressing the folder button on a video that is already in the folder removes it, and Tab3
		// goes back to the folder list.
		press(play(videos, 0), R.id.imageViewFolder);
		assertEquals(0, folders().get(0).getVideos().size());
		assertTrue(rows(list("Tab3")).get(0).startsWith("Geometría"));

		// Back finishes the activity; the new start() below must find "Geometría" again.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		start();
		assertEquals("Geometría", folders().get(0).getName());
	}
}
