/*
 * Stand-in for the YouTube player's base activity (the player is not served by any registry).
 */
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Adds nothing to Activity; the real base manages player views.
 */
public class YouTubeBaseActivity extends Activity {
}
