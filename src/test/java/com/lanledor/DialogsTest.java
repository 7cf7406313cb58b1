/*
 * Tests the dialogs of LanleDorActivity: the subscribe or store dialog that appears on tab
 * changes, the subscribe button and the About tab, and the three answers to the rate dialog. The
 * answers are checked through the links they open and the "dontshowagain" flag in the "apprater"
 * preferences. rateAnswer seeds the launch count and the first-launch time before start, so the
 * rate dialog is due. Each call to it launches a new activity, which lets one test answer it
 * twice.
 */
package com.lanledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DialogsTest extends AppTestCase {

	/** The dialog of the given class that shows, if any */
	private static <T extends Dialog> T showing(Class<T> type) {
		// The last match in shown order wins. ProgressDialog is excluded because it is itself an
		// AlertDialog, and a loading dialog would otherwise be returned by
		// showing(AlertDialog.class).
		T found = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(dialog) && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
				found = type.cast(dialog);
			}
		}
		return found;
	}

	private String opened() {
		// getNextStartedActivity removes the intent it returns, so each call sees the next launch.
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void everySixthTabChangeShowsTheSubscribeOrTheStoreDialog() {
		start();
		tab("Tab2");
		tab("Tab3");
		assertNull(showing(SubscribeDialog.class));
		// Counting only the changes made in this test, the third one, to Tab1, shows a dialog. The
		// next five show none, and the ninth, to Tab2, shows one again, six changes after the
		// first.
		tab("Tab1");
		Dialog dialog = showing(SubscribeDialog.class);
		// Either dialog may appear. StoreDialog must be a SubscribeDialog, since
		// showing(SubscribeDialog.class) finds it, so the button and the expected link are chosen
		// from the dialog's class.
		boolean subscribe = !(dialog instanceof StoreDialog);
		dialog.findViewById(subscribe ? R.id.addSubscribe : R.id.addStore).performClick();
		assertEquals(subscribe ? "http://www.youtube.com/user/samplechannel" : "http://www.lanledor.com/tienda", opened());
		dialog.findViewById(R.id.closeButton).performClick();
		assertFalse(dialog.isShowing());

		for (String tab : new String[] { "Tab2", "Tab3", "Tab5", "Tab4", "Tab1" }) {
			tab(tab);
		}
		assertNull(showing(SubscribeDialog.class));
		tab("Tab2");
		assertTrue(showing(SubscribeDialog.class) != null);
	}

	@Test
	public void subscribeButtonOpensTheChannelAndAboutTabShowsTheCredits() {
		start();
		click(R.id.buttonSubscribe);
		assertEquals("http://www.youtube.com/user/samplechannel", opened());
		tab("Tab4");
		String about = text(activity.getSupportFragmentManager().findFragmentByTag("Tab4").getView());
		assertTrue(about.contains("LanleDor | Versión 1.0 | Videos de matemáticas"));
	}

	/** Starts with the rate dialog due and presses one of its buttons. */
	private void rateAnswer(int button) {
		// 86400000 ms is one day, so the first launch is placed 4 days back. A launch_count of 6
		// makes the dialog due, while the 5 used in the test below does not.
		prefs().edit().putLong("launch_count", 6).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 86400000L).commit();
		start();
		AlertDialog rate = showing(AlertDialog.class);
		assertEquals("Califica LanleDor", shadowOf(rate).getTitle().toString());
		rate.getButton(button).performClick();
		idle();
	}

	@Test
	public void theRateDialogAfterEnoughLaunchesAndDays() {
		prefs().edit().putLong("launch_count", 5).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 86400000L).commit();
		start();
		assertNull(showing(AlertDialog.class));

		rateAnswer(DialogInterface.BUTTON_NEUTRAL);
		// The neutral answer leaves the flag unset, so the dialog can come back; the positive one
		// opens the store page and sets it.
		assertFalse(prefs().getBoolean("dontshowagain", false));
		rateAnswer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.lanledor", opened());
		assertTrue(prefs().getBoolean("dontshowagain", false));
	}

	@Test
	public void noThanksStopsTheRateDialog() {
		rateAnswer(DialogInterface.BUTTON_NEGATIVE);
		// The negative answer sets the same flag as the positive one, and the new start then shows
		// no rate dialog.
		assertTrue(prefs().getBoolean("dontshowagain", false));
		start();
		assertNull(showing(AlertDialog.class));
	}
}
