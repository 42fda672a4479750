/* Stand-in for the Millennial Media SDK's MMRequest: no ad service is reachable here, so the
 * request only keeps the meta values the caller set. */
package com.millennialmedia.android;

import java.util.Map;

/** An ad request carrying key/value meta data (for example "children" -> "yes"). */
public class MMRequest {
	private Map<String, String> metaValues;

	public void setMetaValues(Map<String, String> values) {
		metaValues = values;
	}

	public Map<String, String> getMetaValues() {
		return metaValues;
	}
}
