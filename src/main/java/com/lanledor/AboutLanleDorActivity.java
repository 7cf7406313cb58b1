/*
 * Inflates the about layout for its tab without attaching it to the container, which stays with
 * the tab host.
 */
package com.lanledor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The Lanledor tab: the app's name, version and credits. */
public class AboutLanleDorActivity extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container there is nowhere to show the view, so none is made.
		if (container == null) {
			return null;
		}
		return inflater.inflate(R.layout.about_lanledor, container, false);
	}
}
