/*
 * Base class for the app's Robolectric tests. Before each test it creates a fresh temporary data
 * folder and starts a YouTubeStandIn on the channel JSON and that folder. It writes the server's
 * URLs into the "apprater" preferences under "youtube_root_url", which YouTubeLoader.buildClient
 * reads, and under "download_url"; the server is stopped after the test. startYouTube calls
 * dataFolder before channelData, so an override of channelData can already write into files. The
 * helpers launch the activity, switch tabs, click views and hand player results back, each running
 * the main looper. waitFor polls for results that arrive from background threads.
 */
package com.lanledor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.YouTubeStandIn;

/** Starts the YouTube stand-in with the sample channel and points the app's settings at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * The "stubs.dir" system property chooses the stubs folder; without it, "stubs" relative to
	 * the working directory is used.
	 */
	protected static final File SAMPLE = new File(System.getProperty("stubs.dir", "stubs"), "sample");

	protected YouTubeStandIn youtube;
	/** The stand-in's data folder, whose files it serves */
	protected File files;
	protected LanleDorActivity activity;
	protected ActivityController<LanleDorActivity> controller;

	@Before
	public void startYouTube() throws IOException {
		// The device's external storage, where folders and downloads are kept
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Set before channelData is called, because overrides such as PlaylistsTest's write their
		// JSON into this folder.
		files = dataFolder();
		youtube = new YouTubeStandIn(channelData(), files);
		// commit writes the values synchronously, so they are in place before start() builds the
		// activity and its first loader reads them.
		prefs().edit().putString("youtube_root_url", youtube.rootUrl()).putString("download_url", youtube.filesUrl()).commit();
	}

	@After
	public void stopYouTube() {
		youtube.stop();
	}

	protected File dataFolder() throws IOException {
		return Files.createTempDirectory("youtube").toFile();
	}

	protected File channelData() throws IOException {
		return new File(SAMPLE, "channel.json");
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
	}

	/** Launches the app as its launcher does and waits for the Recent list. */
	protected LanleDorActivity start() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup takes the activity through create, start, resume and becoming visible.
		controller = Robolectric.buildActivity(LanleDorActivity.class, launcher).setup();
		activity = controller.get();
		// Polls instead of idling once, because the Recent list fills from a loader running on a
		// background thread.
		waitFor(() -> rows(list("Tab1")).size() > 1);
		return activity;
	}

	protected void tab(String tag) {
		((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
		idle();
	}

	protected void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected static void idle() {
		// Runs only the tasks already queued on the main looper; work still running on other
		// threads is not awaited.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Shows the end of the list, as scrolling to it does. */
	protected static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		idle();
	}

	/** Taps the video of the list's row and returns the player that it starts. */
	protected VideoPlayerActivity play(ListView list, int row) {
		// The row view is built fresh by the adapter rather than taken from the laid-out children,
		// so any row position works, not only visible ones.
		list.getAdapter().getView(row, null, list).findViewById(R.id.rowContainer1).performClick();
		// Consumes the intent the row started for a result; the player is then built as a separate
		// activity from it.
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(VideoPlayerActivity.class, started).setup().get();
	}

	/** Presses a button of the player and hands its result to the app. */
	protected void press(VideoPlayerActivity player, int button) {
		player.findViewById(button).performClick();
		// receiveResult matches player.getIntent() against the intents started for a result to
		// find the request code. The player must therefore have been built from the intent play
		// took from this activity.
		shadowOf(activity).receiveResult(player.getIntent(), Activity.RESULT_OK, shadowOf(player).getResultIntent());
		idle();
	}

	/** Runs the main looper until condition holds, for 10 s at most. */
	protected static void waitFor(BooleanSupplier condition) {
		// The deadline is 10000 ms of wall-clock time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The condition is checked before the deadline, so a condition that is already true
			// returns even when the time has passed. The 10 ms sleep gives background threads time
			// to post their results.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The list shown on the tab, its child's when one is open */
	protected ListView list(String tab) {
		View root = activity.getSupportFragmentManager().findFragmentByTag(tab).getView();
		// The "EXTRA" fragment holds a child list, such as a playlist's videos opened from Tab2.
		View child = activity.getSupportFragmentManager().findFragmentByTag("EXTRA") == null ? null
				: activity.getSupportFragmentManager().findFragmentByTag("EXTRA").getView();
		// The child's view counts only while it is attached to a parent; once it is taken off
		// screen, the tab's own list is used even if the fragment still exists.
		View shown = child != null && child.getParent() != null ? child : root;
		// Returns null when neither fragment has a view yet.
		return shown == null ? null : (ListView) shown.findViewById(android.R.id.list);
	}

	/** The texts of each row of the list, row views made by its adapter */
	protected static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// A missing adapter gives an empty list rather than an exception.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Passing null as the convertView makes the adapter build every row, so the texts come
			// from its data and not only from the rows on screen.
			rows.add(text(adapter.getView(i, null, list)));
		}
		return rows;
	}

	/** The texts that the view shows */
	protected static String text(View view) {
		StringBuilder text = new StringBuilder();
		texts(view, text);
		// trim drops the trailing space after the last separator, so a row reads like "Aritmética
		// (4) |".
		return text.toString().trim();
	}

	private static void texts(View view, StringBuilder text) {
		// Invisible and gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			// Any TextView, including subclasses such as buttons, adds its text followed by " | ";
			// its children, if any, are not visited.
			text.append(((TextView) view).getText()).append(" | ");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
