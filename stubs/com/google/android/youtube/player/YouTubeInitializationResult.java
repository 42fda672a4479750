/* Stand-in for the YouTube Android Player API's YouTubeInitializationResult: no video service
 * is reachable here. The outcome of YouTubePlayerView.initialize. */
package com.google.android.youtube.player;

/** Why the player could (SUCCESS) or could not be set up. */
public enum YouTubeInitializationResult {
	SUCCESS,
	SERVICE_MISSING,
	NETWORK_ERROR,
	UNKNOWN_ERROR
}
