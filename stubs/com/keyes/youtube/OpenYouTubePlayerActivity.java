/* Stand-in for the keyes OpenYouTubePlayerActivity (a streaming YouTube player): no video
 * service is reachable here. It streams nothing; it only shows which video was asked for. */
package com.keyes.youtube;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Started with an intent whose data is ytv://&lt;video id&gt;; shows "Video: &lt;video id&gt;".
 */
public class OpenYouTubePlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri data = getIntent().getData();
		TextView text = new TextView(this);
		text.setText("Video: " + (data == null ? "" : data.toString().replace("ytv://", "")));
		setContentView(text);
	}
}
