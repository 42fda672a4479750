/* Stand-in for the Google Mobile Ads SDK's AdView: no ad service is reachable here. It is an
 * empty View that layouts can hold; loadAd only keeps the request and shows no ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * An ad banner slot that never shows an ad. The last request passed to loadAd is kept so tests
 * can check what was asked for.
 */
public class AdView extends View {
	private AdRequest lastRequest;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Keeps the request; nothing is fetched or drawn. */
	public void loadAd(AdRequest request) {
		lastRequest = request;
	}

	/** Returns the request last given to loadAd, or null if loadAd was never called. */
	public AdRequest getLastRequest() {
		return lastRequest;
	}
}
