/*
 * Wraps another adapter and inserts ad rows: positions are remapped so every sixth row is a banner
 * and the others map back to the wrapped adapter's rows. A DataSetObserver forwards the wrapped
 * adapter's changes, so the ListView redraws when either one changes.
 */
package com.lanledor;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Shows the rows of another adapter with a banner row after every AD_EVERY of them. All rows share
 * one view type, so the wrapped adapter may be handed a recycled AdView.
 */
public class AdsAdapter extends BaseAdapter {

	private static final int AD_EVERY = 5;

	private final Context context;
	private final BaseAdapter baseAdapter;

	public AdsAdapter(Context context, BaseAdapter baseAdapter) {
		this.context = context;
		this.baseAdapter = baseAdapter;
		// Without this observer, changes to the wrapped list would never reach the list showing
		// this adapter.
		baseAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		});
	}

	public BaseAdapter getBaseAdapter() {
		return baseAdapter;
	}

	private boolean isAd(int position) {
		// Positions 5, 11, 17 and so on are ads, e.g. position 5 gives 6 % 6 == 0.
		return (position + 1) % (AD_EVERY + 1) == 0;
	}

	@Override
	public int getCount() {
		// One ad per full group of five rows: 12 rows give 12 + 2 = 14, with ads at positions 5
		// and 11.
		return baseAdapter.getCount() + baseAdapter.getCount() / AD_EVERY;
	}

	@Override
	public Object getItem(int position) {
		// Subtracts the ads before position: position 7 has 7 / 6 = 1 ad before it, so it maps to
		// wrapped row 6.
		return isAd(position) ? null : baseAdapter.getItem(position - position / (AD_EVERY + 1));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!isAd(position)) {
			return baseAdapter.getView(position - position / (AD_EVERY + 1), convertView, parent);
		}
		// A recycled banner is returned as it is, keeping the ad it already loaded.
		if (convertView instanceof AdView) {
			return convertView;
		}
		AdView adView = new AdView(context);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AdsData.AD_LIST_BANNER_ID);
		adView.loadAd(new AdRequest.Builder().build());
		return adView;
	}
}
