/*
 * Subscribe dialog that passes in the store layout, its image id and the store page address.
 */
package com.lanledor;

import android.content.Context;

/**
 * Shows the LanleDor store; its image opens the store page.
 */
public class StoreDialog extends SubscribeDialog {

	public StoreDialog(Context context) {
		super(context, R.layout.dialog_store, R.id.addStore, "http://www.lanledor.com/tienda");
	}
}
