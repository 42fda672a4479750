/* Stand-in for the keyes OpenYouTubePlayerActivity (a streaming YouTube player): no video
 * service is reachable here. It streams nothing; it only shows which video was asked for. */
package com.keyes.youtube;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Started with an intent whose data is ytv://&lt;video id&gt;. Its content view is a TextView
 * reading "Video: &lt;video id&gt;" (or "Video: " when the intent carries no data).
 */
public class OpenYouTubePlayerActivity extends Activity {
	private static final String SCHEME_PREFIX = "ytv://";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Video: " + videoIdOf(getIntent().getData()));
		setContentView(text);
	}

	/* The part after "ytv://" as written (so letter case is kept), without a trailing slash. */
	private static String videoIdOf(Uri data) {
		if (data == null) {
			return "";
		}
		String uri = data.toString();
		String id;
		if (uri.startsWith(SCHEME_PREFIX)) {
			id = uri.substring(SCHEME_PREFIX.length());
		} else {
			id = data.getHost() != null ? data.getHost() : data.getSchemeSpecificPart();
		}
		if (id != null && id.endsWith("/")) {
			id = id.substring(0, id.length() - 1);
		}
		return id == null ? "" : id;
	}
}
