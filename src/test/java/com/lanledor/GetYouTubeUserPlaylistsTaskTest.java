/*
 * Tests GetYouTubeUserPlaylistsTask.isUpdated with yyyy-MM-dd dates: two days ago counts as
 * updated, nine days ago does not, and text that is no date gives false rather than throwing.
 */
package com.lanledor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class GetYouTubeUserPlaylistsTaskTest {

	/**
	 * The context is null; only isUpdated is called.
	 */
	private final GetYouTubeUserPlaylistsTask task = new GetYouTubeUserPlaylistsTask(null, "asesoriasdematecom");

	private static String daysAgo(int days) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86400000L));
	}

	@Test
	public void updatedWithinTheLastWeekOnly() {
		assertTrue(task.isUpdated(daysAgo(2)));
		assertFalse(task.isUpdated(daysAgo(9)));
		assertFalse(task.isUpdated("no date"));
	}
}
