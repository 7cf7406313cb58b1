package com.lanledor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

	protected static final File SAMPLE = new File(System.getProperty("stubs.dir", "stubs"), "sample");

	protected YouTubeStandIn youtube;
	/** The stand-in's data folder, whose files it serves */
	protected File files;
	protected LanleDorActivity activity;

	@Before
	public void startYouTube() throws IOException {
		files = dataFolder();
		youtube = new YouTubeStandIn(channelData(), files);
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
		activity = Robolectric.buildActivity(LanleDorActivity.class, launcher).setup().get();
		waitFor(() -> list("Tab1") != null && list("Tab1").getAdapter().getCount() > 1);
		return activity;
	}

	/** Runs the main looper until condition holds, for 10 s at most. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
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
		View child = activity.getSupportFragmentManager().findFragmentByTag("EXTRA") == null ? null
				: activity.getSupportFragmentManager().findFragmentByTag("EXTRA").getView();
		View shown = child != null && child.getParent() != null ? child : root;
		return shown == null ? null : (ListView) shown.findViewById(android.R.id.list);
	}

	/** The texts of each row of the list, row views made by its adapter */
	protected static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			StringBuilder text = new StringBuilder();
			texts(adapter.getView(i, null, list), text);
			rows.add(text.toString().trim());
		}
		return rows;
	}

	private static void texts(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			text.append(((TextView) view).getText()).append(" | ");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
