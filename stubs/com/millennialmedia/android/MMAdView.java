/* Stand-in for the Millennial Media SDK's MMAdView: no ad service is reachable here. It is an
 * empty View that keeps the placement id, request and ad size it is given; getAd shows no ad. */
package com.millennialmedia.android;

import android.content.Context;
import android.view.View;

/**
 * An ad banner slot that never shows an ad. The ad width and height are the placement size in
 * dp as the caller set it; they do not change the view's layout.
 */
public class MMAdView extends View {
	private String apid;
	private MMRequest request;
	private int adWidth;
	private int adHeight;

	public MMAdView(Context context) {
		super(context);
	}

	/** Keeps the placement (APID) the ads would be fetched for. */
	public void setApid(String apid) {
		this.apid = apid;
	}

	public String getApid() {
		return apid;
	}

	/** Keeps the request used by getAd. */
	public void setMMRequest(MMRequest request) {
		this.request = request;
	}

	public MMRequest getMMRequest() {
		return request;
	}

	/** Keeps the ad placement width. */
	public void setWidth(int width) {
		adWidth = width;
	}

	/** Returns the value last given to setWidth (View.getWidth stays the laid-out width). */
	public int getAdWidth() {
		return adWidth;
	}

	/** Keeps the ad placement height. */
	public void setHeight(int height) {
		adHeight = height;
	}

	/** Returns the value last given to setHeight (View.getHeight stays the laid-out height). */
	public int getAdHeight() {
		return adHeight;
	}

	/** Would fetch an ad; here nothing is fetched or drawn. */
	public void getAd() {
	}
}
