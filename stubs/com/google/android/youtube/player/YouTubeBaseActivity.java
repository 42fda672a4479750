/* Stand-in for the YouTube Android Player API's YouTubeBaseActivity: no video service is
 * reachable here. It is a plain Activity that hosts a YouTubePlayerView. */
package com.google.android.youtube.player;

import android.app.Activity;

/** Base class for activities that show a YouTubePlayerView; adds nothing to Activity. */
public class YouTubeBaseActivity extends Activity {
}
