/*
 * Stand-in for the ad service's request (not served by any registry): it asks for nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	/**
	 * Has no setters such as addKeyword, unlike the real builder.
	 */
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
