/* Stand-in for the YouTube Android Player API's YouTubePlayerView: no video service is reachable
 * here. It is an empty View whose player shows no video but reports, on the main looper, the
 * events a player would for what it is asked to do. */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that hands out a player. Every callback is posted to the main looper, never called from
 * inside the method that causes it:
 * initialize posts onInitializationSuccess; cueVideo(id) posts onLoading then onLoaded(id);
 * play posts onVideoStarted then onVideoEnded.
 */
public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

	public YouTubePlayerView(Context context) {
		super(context);
	}

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Creates a player and posts onInitializationSuccess(this, player, false) to the listener.
	 * The developer key is not checked.
	 */
	public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		final YouTubePlayer player = new StandInPlayer(handler);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
				}
			}
		});
	}

	/** Shows nothing; reports to the state listener that is set when each event runs. */
	private static final class StandInPlayer implements YouTubePlayer {
		private final Handler handler;
		private PlayerStateChangeListener listener;

		StandInPlayer(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
			this.listener = listener;
		}

		@Override
		public void cueVideo(final String videoId) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onLoading();
						listener.onLoaded(videoId);
					}
				}
			});
		}

		@Override
		public void play() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onVideoStarted();
						listener.onVideoEnded();
					}
				}
			});
		}
	}
}
