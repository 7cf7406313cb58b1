package com.lanledor;

/**
 * Holds only compile-time constants and no instance state.
 */
public class AdsData {
    
    /*
     * Google AdMob ids of the publisher and of the ads to be displayed.
     */
    
	public static final String AD_LIST_BANNER_ID = "YOUR_AD_LIST_BANNER_ID";
	public static final String AD_INTERSTITIAL_ID = "YOUR_AD_INTERSTITIAL_ID";
}
