/*
 * Base dialog with no title bar. The chosen image opens a web page through a VIEW intent and the
 * close image dismisses the dialog. The public constructor supplies the subscribe layout and the
 * channel page, and subclasses pass their own layout, image and address.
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
 * Invites the user to subscribe to the channel; its image opens the channel page.
 */
public class SubscribeDialog extends Dialog {

	public SubscribeDialog(final Context context) {
		this(context, R.layout.dialog_subscribe_lanledor, R.id.addSubscribe, "http://www.youtube.com/user/samplechannel");
	}

	/** A dialog of the given layout whose image opens url and whose close button dismisses it. */
	protected SubscribeDialog(final Context context, int layout, int image, final String url) {
		super(context);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);

		((ImageView) findViewById(image)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page opens through the context given to the constructor, not through the
				// dialog.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
		((ImageView) findViewById(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
