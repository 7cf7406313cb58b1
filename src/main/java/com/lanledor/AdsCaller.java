/*
 * Counts callAd calls. On every sixth call it shows a SubscribeDialog two times in three or a
 * StoreDialog one time in three, then restarts the count.
 */
package com.lanledor;

import android.app.Dialog;
import android.content.Context;

import java.util.Random;

public class AdsCaller {
	private static int counter = 0;

	private AdsCaller() {}
	
	public static void resetCounter() {
		counter = 0;
	}

	public static void callAd(Context c) {

		counter++;

		if (counter % 6 == 0) {
			Random rand = new Random();
			Dialog d = null;

			switch (rand.nextInt(3)) {
			case 0: case 1:
				d = new SubscribeDialog(c);
				break;
			case 2:
				d = new StoreDialog(c);
				break;
			}
			
			counter = 0;
			
			if (d != null) {
				d.show();
			}
		}
	}
}
