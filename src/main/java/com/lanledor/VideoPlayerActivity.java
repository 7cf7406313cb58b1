/*
 * Player screen started for a result. It reads the video and folder index from its Intent, loads
 * the video in an embedded YouTube player and wires three buttons. Share hands the title and URL
 * to any app that takes plain text. The folder and download buttons end the activity through
 * finishWith, which packs the action, the video, the folder index and, for downloads, a built file
 * URL into a RESULT_OK Intent for the caller to act on.
 */
package com.lanledor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Plays the video of the VIDEO_INTENT extra. Its buttons share the video, add it to a folder (or
 * remove it from the FOLDER_INTENT folder it was opened from) and download it; the last two
 * return to LanleDorActivity with ACTION_BUTTON_PRESSED.
 */
public class VideoPlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

	private Video video;
	/**
	 * -1 when opened from a plain list; 0 or more when opened from that folder. It decides whether
	 * the folder button removes or adds.
	 */
	private int folderIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youtube_video_player);
		// VIDEO_INTENT is required: the title and player both read this video right away.
		video = (Video) getIntent().getSerializableExtra(LanleDorActivity.VIDEO_INTENT);
		folderIndex = getIntent().getIntExtra(LanleDorActivity.FOLDER_INTENT, -1);

		((TextView) findViewById(R.id.textViewTitle)).setText(video.getTitle());
		((YouTubePlayerView) findViewById(R.id.youtube_view)).initialize(DeveloperKey.DEVELOPER_KEY, this);

		findViewById(R.id.imageViewShare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_SUBJECT, video.getTitle());
				share.putExtra(Intent.EXTRA_TEXT, video.getUrl());
				startActivity(Intent.createChooser(share, getString(R.string.share)));
			}
		});
		findViewById(R.id.imageViewFolder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opened from a folder, the button removes the video from it; otherwise it asks to
				// add the video to a folder.
				finishWith(folderIndex >= 0 ? LanleDorActivity.REMOVE_FROM_FOLDER : LanleDorActivity.ADD_TO_FOLDER, null);
			}
		});
		findViewById(R.id.imageViewDownload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
				try {
					// The link is the stored download_url, or the string resource when none is
					// stored, plus the URL-encoded title and ".mp4"; a title "My clip" adds
					// "My+clip.mp4".
					finishWith(LanleDorActivity.DOWNLOAD_VIDEO, new URL(prefs.getString("download_url", getString(R.string.download_url))
							+ URLEncoder.encode(video.getTitle(), "UTF-8") + ".mp4"));
				} catch (IOException e) {
					// A malformed URL and an unsupported encoding are both IOExceptions; the
					// download action is still returned, with no URL extra.
					finishWith(LanleDorActivity.DOWNLOAD_VIDEO, null);
				}
			}
		});
	}

	/** Returns the button's action, the video, its folder and the download link, if any. */
	private void finishWith(String action, URL downloadURL) {
		Intent data = new Intent();
		data.putExtra(LanleDorActivity.ACTION_BUTTON_PRESSED, action);
		data.putExtra(LanleDorActivity.VIDEO_INTENT, video);
		data.putExtra(LanleDorActivity.FOLDER_INTENT, folderIndex);
		if (downloadURL != null) {
			data.putExtra(LanleDorActivity.URL_INTENT, downloadURL);
		}
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		// A restored player keeps its video, so the video is loaded only on a fresh start.
		if (!wasRestored) {
			player.loadVideo(video.getId());
		}
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		// The user sees a long toast instead of playback; the buttons still work.
		Toast.makeText(this, R.string.error_player, Toast.LENGTH_LONG).show();
	}
}
