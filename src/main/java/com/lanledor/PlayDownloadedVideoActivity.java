/*
 * Plays a local file: it sets the layout, attaches playback controls to the VideoView and starts
 * the path from the Intent at once.
 */
package com.lanledor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/** Plays the downloaded file whose path comes in the "video_path" extra. */
public class PlayDownloadedVideoActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_downloaded_play_view);
		VideoView videoView = (VideoView) findViewById(R.id.surface_view);
		// The MediaController gives the user pause and seek controls over the VideoView.
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(getIntent().getStringExtra("video_path"));
		videoView.start();
	}
}
