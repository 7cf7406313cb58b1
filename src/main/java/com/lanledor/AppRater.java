/*
 * Counts launches and stores the first launch time in the apprater preferences, then shows a
 * three-button rating dialog once both thresholds are met. The dontshowagain flag, set by rating
 * or declining, stops all counting. Choosing remind me leaves the flag unset, and since the count
 * stays past the threshold, the dialog comes back on every later launch.
 */
package com.lanledor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once it has been launched LAUNCHES_UNTIL_PROMPT times over at
 * least DAYS_UNTIL_PROMPT days. Rating or "no thanks" stops the asking; "remind me" asks again
 * at a later launch.
 */
public class AppRater {

	private static final int DAYS_UNTIL_PROMPT = 3;
	private static final int LAUNCHES_UNTIL_PROMPT = 7;

	private AppRater() {}

	public static void app_launched(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		// The new count is saved before the check, so the seventh launch is the first that can
		// prompt.
		long launchCount = prefs.getLong("launch_count", 0) + 1;
		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// 0 means no first launch is stored yet, so this launch becomes the first.
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
		}
		prefs.edit().putLong("launch_count", launchCount).putLong("date_firstlaunch", firstLaunch).apply();

		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
			showRateDialog(context, prefs);
		}
	}

	private static void showRateDialog(final Context context, final SharedPreferences prefs) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// Opens this app's page in the store through a market: URI.
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lanledor")));
				}
				// Rate and no thanks both set the flag; only the neutral button leaves it unset.
				if (which != DialogInterface.BUTTON_NEUTRAL) {
					prefs.edit().putBoolean("dontshowagain", true).apply();
				}
				dialog.dismiss();
			}
		};
		new AlertDialog.Builder(context).setTitle(R.string.rate).setMessage(R.string.app_name)
				.setPositiveButton(R.string.rate, listener).setNeutralButton(R.string.remind_me, listener)
				.setNegativeButton(R.string.no_thanks, listener).show();
	}
}
