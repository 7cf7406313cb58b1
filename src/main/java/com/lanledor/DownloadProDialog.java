/*
 * Dialog with two images: one opens the app's store page through a market: link, the other closes
 * the dialog. The link is started from the owning activity, which is why the context is cast.
 */
package com.lanledor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * Context must be a LanleDorActivity, or the cast throws.
 */
public class DownloadProDialog extends Dialog{

	LanleDorActivity activity;

	public DownloadProDialog(final Context context) {
		super(context);

		activity = (LanleDorActivity) context;

		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_download_pro);

		ImageView imageViewPro = (ImageView) findViewById(R.id.addPro);
		imageViewPro.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lanledor.pro"));
				activity.startActivity(viewIntent);
			}
		});

		ImageView imageViewClose = (ImageView) findViewById(R.id.closeButton);
		imageViewClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DownloadProDialog.this.dismiss();
			}
		});
	}

}
