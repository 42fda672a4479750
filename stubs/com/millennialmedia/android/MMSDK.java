/* Stand-in for the Millennial Media SDK's MMSDK class: no ad service is reachable here. It only
 * supplies the view id the app gives to its MMAdView. */
package com.millennialmedia.android;

/** Static helpers of the ad SDK. */
public final class MMSDK {
	/* A fixed id whose type byte (0x7f) is not one aapt hands out to the app's own R.id values. */
	private static final int DEFAULT_AD_ID = 0x7f7f0001;

	private MMSDK() {
	}

	/** Returns the view id for an ad view: always the same positive value. */
	public static int getDefaultAdId() {
		return DEFAULT_AD_ID;
	}
}
