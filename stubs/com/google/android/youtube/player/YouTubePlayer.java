/* Stand-in for the YouTube Android Player API's YouTubePlayer interface: no video service is
 * reachable here. Only the members this app calls or implements are declared. */
package com.google.android.youtube.player;

/** A player handed to OnInitializedListener.onInitializationSuccess. */
public interface YouTubePlayer {

	/** Receives the player's state changes; set with setPlayerStateChangeListener. */
	void setPlayerStateChangeListener(PlayerStateChangeListener listener);

	/** Loads the video with the given id without starting it; onLoaded follows. */
	void cueVideo(String videoId);

	/** Starts the cued video; onVideoStarted and, at its end, onVideoEnded follow. */
	void play();

	/** The source of a player (the view that was initialized). */
	interface Provider {
	}

	/** Told whether YouTubePlayerView.initialize produced a player. */
	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
	}

	/** Told of the steps of loading and playing a video. */
	interface PlayerStateChangeListener {
		void onLoading();

		void onLoaded(String videoId);

		void onAdStarted();

		void onVideoStarted();

		void onVideoEnded();

		void onError(ErrorReason reason);
	}

	/** Why loading or playing a video failed. */
	enum ErrorReason {
		NETWORK_ERROR,
		NOT_PLAYABLE,
		UNKNOWN
	}
}
