/* Stand-in for the Millennial Media SDK's MMRequest: no ad service is reachable here, so the
 * request only keeps the meta values the caller set. */
package com.millennialmedia.android;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** An ad request carrying key/value meta data (for example "children" -> "yes"). */
public class MMRequest {
	private Map<String, String> metaValues;

	/** Keeps a copy of the given values; null clears them. */
	public void setMetaValues(Map<String, String> values) {
		metaValues = values == null ? null : new HashMap<String, String>(values);
	}

	/** Returns a read-only view of the values last set, or null if none were set. */
	public Map<String, String> getMetaValues() {
		return metaValues == null ? null : Collections.unmodifiableMap(metaValues);
	}
}
