/*
 * Stand-in for the ad service's banner view (not served by any registry). It is a plain, empty
 * view: it loads and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	/** Shows no banner, so the size is not kept. */
	public void setAdSize(AdSize adSize) {
	}

	/** Asks for no ad, so the unit is not kept. */
	public void setAdUnitId(String adUnitId) {
	}

	/** Loads nothing. */
	public void loadAd(AdRequest request) {
	}
}
