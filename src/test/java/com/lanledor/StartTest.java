/*
 * Runs the app on the SAMPLE data folder and collects what a user first sees. It gathers the tab
 * names, the title-bar buttons that are visible and the rows of the recent list, then checks them
 * against fixed values. The tab indicators are then moved into the TabWidget and the decor view is
 * measured, laid out and drawn. NATIVE graphics mode gives the drawing real pixels.
 */
package com.lanledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start, as the README's start command runs it: prints what the screen shows and
 * writes a picture of the window to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestCase {

	/**
	 * Returns SAMPLE in place of the base class's folder, so this test always sees the sample data
	 * that the assertions below expect.
	 */
	@Override
	protected File dataFolder() {
		return SAMPLE;
	}

	@Test
	public void startShowsTabsTitleBarAndRecentVideos() throws IOException {
		start();
		TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
		List<String> tabs = new ArrayList<String>();
		// Tags are read with Tab5 before Tab4, so the printed and asserted names follow that
		// order, and the picture step adds indicators in the same order.
		for (String tag : new String[] { "Tab1", "Tab2", "Tab3", "Tab5", "Tab4" }) {
			View indicator = indicatorOf(tabHost, tag);
			tabs.add(((TextView) indicator.findViewById(R.id.tab_name)).getText().toString());
		}
		List<String> buttons = new ArrayList<String>();
		for (int id : new int[] { R.id.buttonSearch, R.id.buttonRefresh, R.id.buttonAdd, R.id.buttonBack, R.id.buttonSubscribe }) {
			View button = activity.findViewById(id);
			// Only visible buttons are kept, which is why Add and Back are missing from the
			// expected list.
			if (button.getVisibility() == View.VISIBLE) {
				// getResourceEntryName turns an id into its name, such as "buttonSearch", so the
				// assertion compares readable names.
				buttons.add(activity.getResources().getResourceEntryName(id));
			}
		}
		List<String> recent = rows(list("Tab1"));
		System.out.println("Tabs: " + tabs);
		System.out.println("Title bar buttons: " + buttons);
		System.out.println("Recent list:");
		for (String row : recent) {
			System.out.println("  " + row);
		}

		assertEquals("[Recientes, PlayList, Folders, Descargas, Lanledor]", tabs.toString());
		assertEquals("[buttonSearch, buttonRefresh, buttonSubscribe]", buttons.toString());
		assertEquals("Tab1", tabHost.getCurrentTabTag());
		// The header row shows the channel's view count with thousands separators.
		assertTrue(recent.get(0).startsWith("Vistas del canal: 1,234,567"));
		assertTrue(recent.get(1).contains("Área del círculo 1"));
		assertTrue(recent.get(1).contains("2026-12-10"));

		// Robolectric's TabHost puts the tab indicators in no TabWidget; they go there for the
		// picture, as on a device.
		TabWidget tabWidget = (TabWidget) activity.findViewById(android.R.id.tabs);
		for (String tag : new String[] { "Tab1", "Tab2", "Tab3", "Tab5", "Tab4" }) {
			View indicator = indicatorOf(tabHost, tag);
			((ViewGroup) indicator.getParent()).removeView(indicator);
			// Width 0 with weight 1 gives each of the five indicators an equal fifth of the bar.
			tabWidget.addView(indicator, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
		// Marks Tab1's indicator as selected in the picture, matching the current tab asserted
		// above.
		tabWidget.setCurrentTab(0);
		// Time for the thumbnails to arrive
		long until = System.currentTimeMillis() + 1000;
		// Waits one second of wall-clock time, since nothing here signals when the thumbnails have
		// loaded.
		waitFor(() -> System.currentTimeMillis() > until);
		View window = activity.getWindow().getDecorView();
		// The indicators just moved have not been measured or laid out, so this pass at the
		// window's own size gives them bounds before drawing.
		window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
		window.layout(0, 0, window.getWidth(), window.getHeight());
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new android.graphics.Canvas(picture));
		// The relative path needs a target folder under the working directory; without it
		// FileOutputStream throws and the test fails.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static View indicatorOf(TabHost tabHost, String tag) {
		// Goes through Robolectric shadows to reach the indicator view of the tab spec with that
		// tag.
		return shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getIndicatorAsView();
	}
}
