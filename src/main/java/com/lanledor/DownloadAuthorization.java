/*
 * Limits downloads to three per calendar day and keeps that count across restarts by serializing
 * itself to a private app file. The constructor loads the stored count and last grant time, or
 * starts at zero when the file can't be read. Each authorizeDownload call shows a StoreDialog
 * first. It then resets the count if today's day of year or year is later than at the last grant.
 * Finally it grants, updates the time and saves, or refuses once three grants were made that day.
 */
package com.lanledor;

import android.app.Dialog;
import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;

public class DownloadAuthorization implements Serializable
{

	/**
	 * A fixed serial id keeps files written before a recompile readable.
	 */
	private static final long serialVersionUID = -2575495618306641686L;
	private long date_last_download;
	private int downloads_today;
	private final int MAX_DOWNLOADS_PER_DAY = 3; 

	public DownloadAuthorization(Context c) {

		DownloadAuthorization dA  = (DownloadAuthorization) this.open(c, "lanledor_publicidad.dat");

		if(dA != null) {
			date_last_download = dA.getDate_last_download();
			downloads_today = dA.getDownloads_today();
		}
		else {
			date_last_download = System.currentTimeMillis();
			downloads_today = 0;
		}
	}

	/**
	 * @return the date_last_download
	 */
	public long getDate_last_download() {
		return date_last_download;
	}

	/**
	 * @return the downloads_today
	 */
	public int getDownloads_today() {
		return downloads_today;
	}

	public boolean authorizeDownload(Context c) {

		boolean authorize = false;

		Calendar calToday = Calendar.getInstance();
		Calendar calLastDownload = Calendar.getInstance();

		calLastDownload.setTimeInMillis(date_last_download);
		
		Dialog storeLanleDor = new StoreDialog(c);
		storeLanleDor.show();

		// Example: last grant on day 365 of one year, now day 1 of the next; the year test resets
		// the count.
		if(calToday.get(Calendar.DAY_OF_YEAR) > calLastDownload.get(Calendar.DAY_OF_YEAR) || 
				calToday.get(Calendar.YEAR) > calLastDownload.get(Calendar.YEAR)) {

			downloads_today = 0;
		}

		if(downloads_today < MAX_DOWNLOADS_PER_DAY) {

			downloads_today++;
			date_last_download = System.currentTimeMillis();
			save(c,"lanledor_publicidad.dat");
			authorize = true;
		}
		else {

			authorize = false;
		}

		return authorize;
	}

	public Object open(Context c, String filename) {

		Object o = null;
		try {

			FileInputStream fis = c.openFileInput(filename);

			ObjectInputStream ois = new ObjectInputStream(fis);

			o = ois.readObject();
			ois.close();
			fis.close();
		}
		catch(Exception e) { o = null; }

		return o;
	}

	public boolean save(Context c, String filename) {

		boolean success = false;
		try {

			FileOutputStream fos = c.openFileOutput(filename,Context.MODE_PRIVATE);

			ObjectOutputStream oos = new ObjectOutputStream(fos);

			oos.writeObject(this);
			oos.flush();
			oos.close();
			fos.close();
			success = true;
		}
		catch(IOException e) { success = false; }

		return success;
	}

}
