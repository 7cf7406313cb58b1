/*
 * Tests the download tab, Tab5, by starting downloads from the player's download button on Recent
 * rows. It checks DownloadVideosActivity, the files in external storage and the activity's
 * download queue. Completed downloads are served from the files folder. runningDownload instead
 * points "download_url" at a local HttpServer that sends 1 KB, blocks on release, then sends 1 KB
 * more. That lets a test inspect or cancel a download halfway and later finish it with
 * release.countDown(). answer confirms a dialog and then moves the looper's clock so cancelled
 * entries leave the queue.
 */
package com.lanledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class DownloadsTest extends AppTestCase {

	/**
	 * One-shot: once counted down, any later request gets both halves without waiting.
	 */
	private final CountDownLatch release = new CountDownLatch(1);
	private HttpServer slow;

	@After
	public void stopSlowServer() {
		// Counted down first so a handler blocked in await returns at once instead of holding its
		// thread for up to 20 s.
		release.countDown();
		if (slow != null) {
			// stop(0) closes the server without waiting for exchanges still open.
			slow.stop(0);
		}
	}

	private DownloadVideosActivity downloads() {
		return (DownloadVideosActivity) activity.getSupportFragmentManager().findFragmentByTag("Tab5");
	}

	private void download(int recentRow) {
		tab("Tab1");
		// Rows are adapter positions of the Recent list; in the sample channel row 1 is "Área del
		// círculo 1", as the file names below show.
		press(play(list("Tab1"), recentRow), R.id.imageViewDownload);
	}

	/**
	 * Answers the latest dialog, then lets the 1.5 s pass after which a cancelled download leaves
	 * the queue.
	 */
	private static void answer(int button) {
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
		// idleFor advances the main looper's clock by 1.5 s and runs the tasks posted for that
		// span; it does not wait in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
	}

	@Test
	public void threeDownloadsADayThatEndAsFilesToPlayOrDelete() throws IOException {
		for (String title : new String[] { "Área del círculo 1", "Ecuaciones de primer grado 1", "Fracciones equivalentes 1" }) {
			// Each file holds 3072 zero bytes and is named after a video title plus ".mp4", which
			// is the name the download is served and saved under. 3072 / 1024 gives the "3.0 KB"
			// shown below.
			Files.write(new File(files, title + ".mp4").toPath(), new byte[3072]);
		}
		start();
		download(1);
		// The first download switches the app to Tab5 and also shows a StoreDialog.
		assertEquals("Tab5", ((android.widget.TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		assertTrue(ShadowDialog.getLatestDialog() instanceof StoreDialog);
		waitFor(() -> downloads().isDownloaded("Área del círculo 1.mp4"));
		File file = new File(activity.getExternalFilesDir(null), "Área del círculo 1.mp4");
		assertEquals(3072, file.length());
		// Two header rows come first, then each finished file with its size.
		assertEquals("[Descargando |, Videos descargados |, Área del círculo 1.mp4 | 3.0 KB |]", rows(list("Tab5")).toString());

		download(1);
		// Asking again for a file already on disk only shows a toast. Rows 2 and 3 bring the day's
		// downloads to three, and the fourth request is refused with the daily-limit toast and a
		// DownloadProDialog.
		assertEquals("Este video ya fue descargado", ShadowToast.getTextOfLatestToast());
		download(2);
		download(3);
		waitFor(() -> downloads().isDownloaded("Fracciones equivalentes 1.mp4"));
		download(4);
		assertEquals("Llegaste al máximo de descargas de hoy", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadProDialog);

		ListView list = list("Tab5");
		// Position 2 is the first finished file, after the two header rows.
		shadowOf(list).performItemClick(2);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayDownloadedVideoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(file.getAbsolutePath(), play.getStringExtra("video_path"));
		PlayDownloadedVideoActivity player = Robolectric.buildActivity(PlayDownloadedVideoActivity.class, play).setup().get();
		assertEquals(file.getAbsolutePath(), shadowOf((VideoView) player.findViewById(R.id.surface_view)).getVideoPath());

		// The same delete button removes a finished file once the confirmation is answered.
		list.getAdapter().getView(2, null, list).findViewById(R.id.buttonDeleteVideoDownloaded).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(file.exists());
		assertFalse(downloads().isDownloaded("Área del círculo 1.mp4"));
	}

	/**
	 * Starts a download from a server that sends half the file, then waits for release. A length
	 * of 0 sends none. shown is the row's progress once the half is in.
	 */
	private File runningDownload(long length, String shown) throws IOException {
		slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.setExecutor(Executors.newCachedThreadPool());
		slow.createContext("/", exchange -> {
			// With 2048 the client knows the total, so the first 1024 bytes read as "50.0%". With
			// 0, HttpServer sends the body chunked with no length, which is the case the no-length
			// test exercises.
			exchange.sendResponseHeaders(200, length);
			exchange.getResponseBody().write(new byte[1024]);
			// Flushed so the first half reaches the app before the handler blocks.
			exchange.getResponseBody().flush();
			try {
				// The wait is bounded, so a test that never releases still frees the handler
				// thread after 20 s.
				release.await(20, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// The interrupt flag is restored, and the second half is still written.
				Thread.currentThread().interrupt();
			}
			exchange.getResponseBody().write(new byte[1024]);
			exchange.close();
		});
		slow.start();
		// Only downloads go to this server; API requests still go to the YouTubeStandIn set up by
		// the base class.
		prefs().edit().putString("download_url", "http://127.0.0.1:" + slow.getAddress().getPort() + "/").commit();
		start();
		download(1);
		File file = new File(activity.getExternalFilesDir(null), "Área del círculo 1.mp4");
		// The first half on disk shows the transfer has started and is now held by the server.
		waitFor(() -> file.length() == 1024);
		// The row on screen, as the download updates it
		waitFor(() -> list("Tab5").getChildCount() > 1 && text(list("Tab5").getChildAt(1)).equals("Área del círculo 1.mp4 | " + shown + " |"));
		return file;
	}

	@Test
	public void aRunningDownloadIsCancelledByATapOnItsRow() throws IOException {
		File file = runningDownload(2048, "50.0%");
		// Position 1 is the running download, right under the "Descargando" header.
		shadowOf(list("Tab5")).performItemClick(1);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(file.exists());
		assertFalse(downloads().isDownloading("Área del círculo 1.mp4"));
		// The queue is only empty after the 1.5 s that answer lets pass.
		assertTrue(activity.getDownloadQueue().isEmpty());
	}

	@Test
	public void leavingAsksBeforeItCancelsRunningDownloads() throws IOException {
		File file = runningDownload(2048, "50.0%");
		// A second download waits behind the held one, so two are pending when back is pressed.
		download(2);
		activity.onBackPressed();
		idle();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("¿Cancelar todas las descargas y salir?", shadowOf(ask).getMessage().toString());
		// idleFor inside answer moves only the looper's clock, so this wall-clock time measures
		// real blocking. The server still holds the first transfer on release, so a cancel that
		// waited for it would take well over 1.5 s.
		long begin = System.currentTimeMillis();
		answer(DialogInterface.BUTTON_POSITIVE);
		// Cancelling both keeps the app answering: no wait on the main thread
		assertTrue(System.currentTimeMillis() - begin < 1500);
		assertTrue(activity.isFinishing());
		assertFalse(file.exists());
		assertTrue(activity.getDownloadQueue().isEmpty());
	}

	@Test
	@Config(qualifiers = "es-rES")
	public void progressShowsADotOnASpanishDeviceToo() throws IOException {
		runningDownload(2048, "50.0%");
		assertTrue(rows(list("Tab5")).contains("Área del círculo 1.mp4 | 50.0% |"));
	}

	@Test
	public void aServerThatSendsNoLengthGivesNoNegativeProgressAndTheFileSize() throws Exception {
		// A length of 0 gives a chunked body with no total, so no percentage can be computed; the
		// row must show "0.0%" rather than a negative value.
		runningDownload(0, "0.0%");
		// The progress of the first half reaches the main thread
		Thread.sleep(200);
		// Runs the progress update that the 200 ms sleep let the download post.
		idle();
		assertTrue(rows(list("Tab5")).contains("Área del círculo 1.mp4 | 0.0% |"));
		release.countDown();
		waitFor(() -> downloads().isDownloaded("Área del círculo 1.mp4"));
		// With no length known, the finished size comes from the 2048 bytes actually received:
		// "2.0 KB".
		assertEquals("[Descargando |, Videos descargados |, Área del círculo 1.mp4 | 2.0 KB |]", rows(list("Tab5")).toString());
	}

	@Test
	public void aRecycledRowShowsTheProgressOfTheDownloadNowInIt() throws IOException {
		runningDownload(2048, "50.0%");
		download(2);
		ListView list = list("Tab5");
		// Made for the waiting download, whose task then updates a newer row
		View recycled = list.getAdapter().getView(2, null, list);
		// Building position 2 again gives the waiting download a newer row, so the first view no
		// longer belongs to it.
		list.getAdapter().getView(2, null, list);
		// The first view is then reused for position 1, the running download. When that download
		// finishes, the reused view must show its 100.0% and not the waiting download's state.
		list.getAdapter().getView(1, recycled, list);
		release.countDown();
		waitFor(() -> downloads().isDownloaded("Área del círculo 1.mp4"));
		assertEquals("Área del círculo 1.mp4 | 100.0% |", text(recycled));
	}

	@Test
	public void aWaitingDownloadIsCancelledByItsButtonAndTheFirstGoesOn() throws IOException {
		runningDownload(2048, "50.0%");
		download(2);
		ListView list = list("Tab5");
		// Position 2 is the waiting download, under the running one at position 1.
		list.getAdapter().getView(2, null, list).findViewById(R.id.buttonDeleteVideoDownloaded).performClick();
		idle();
		assertEquals("¿Cancelar Ecuaciones de primer grado 1.mp4?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answer(DialogInterface.BUTTON_POSITIVE);
		// Queue keys are file names; only the held download remains after the waiting one is
		// cancelled.
		assertEquals("[Área del círculo 1.mp4]", activity.getDownloadQueue().keySet().toString());
		release.countDown();
		waitFor(() -> downloads().isDownloaded("Área del círculo 1.mp4"));
		assertEquals("[Descargando |, Videos descargados |, Área del círculo 1.mp4 | 2.0 KB |]", rows(list("Tab5")).toString());
	}
}
