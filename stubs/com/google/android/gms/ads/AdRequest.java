/* Stand-in for the Google Mobile Ads SDK's AdRequest: no ad service is reachable here, so the
 * request only records what the caller asked for (whether it is child-directed). */
package com.google.android.gms.ads;

/**
 * An ad request as the app builds it: new AdRequest.Builder().tagForChildDirectedTreatment(b).build().
 */
public final class AdRequest {
	private final boolean childDirected;

	private AdRequest(Builder builder) {
		childDirected = builder.childDirected;
	}

	/** Returns the flag given to Builder.tagForChildDirectedTreatment, false if never tagged. */
	public boolean isChildDirected() {
		return childDirected;
	}

	/** Builds an AdRequest. */
	public static final class Builder {
		private boolean childDirected;

		/** Marks the request as directed (true) or not directed (false) at children. */
		public Builder tagForChildDirectedTreatment(boolean tagForChildDirectedTreatment) {
			childDirected = tagForChildDirectedTreatment;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
