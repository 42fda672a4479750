package com.velmedex.tamillanguage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.keyes.youtube.OpenYouTubePlayerActivity;

public class MyYouTubePlayer extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener {

	private static final String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";
	YouTubePlayer player;
	String myVideoId="";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youtube_player);
		YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
		youTubeView.initialize(DEVELOPER_KEY, this);
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult error) {
		if (AppConstants.PLAY_ALL) {
			// SELECTED_VIDEO_INDEX already points one past the cued video because onVideoEnded
			// post-increments it, so index 4, reached after cueing item 3, gives back item 3.
			myVideoId = AppConstants.videoIds.get(AppConstants.SELECTED_VIDEO_INDEX-1);
		} else {
			myVideoId = AppConstants.SELECTED_VIDEO;
		}
		try {

			Intent lVideoIntent = new Intent(null, Uri.parse("ytv://"
					+ myVideoId), this,
					OpenYouTubePlayerActivity.class);
			finish();
			startActivity(lVideoIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer,
			boolean wasRestored) {
		player = youTubePlayer;
		youTubePlayer.setPlayerStateChangeListener(this);     
		player.cueVideo(AppConstants.SELECTED_VIDEO);
	}

	@Override
	public void onAdStarted() {

	}

	@Override
	public void onError(YouTubePlayer.ErrorReason errorReason) {
		if (AppConstants.PLAY_ALL) {
			myVideoId = AppConstants.videoIds.get(AppConstants.SELECTED_VIDEO_INDEX-1);
		} else {
			myVideoId = AppConstants.SELECTED_VIDEO;
		}
		try {

			Intent lVideoIntent = new Intent(null, Uri.parse("ytv://"
					+ myVideoId), this,
					OpenYouTubePlayerActivity.class);
			finish();
			startActivity(lVideoIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onLoaded(String videoId) {
		// cueVideo only loads the video, so playback starts here once loading is done.
		player.play();
	}

	@Override
	public void onLoading() {

	}

	@Override
	public void onVideoEnded() {
		try {
			if(AppConstants.PLAY_ALL && (AppConstants.SELECTED_VIDEO_INDEX < AppConstants.videoIds.size())) {
				// The post-increment cues the item at the current index and then moves on: with
				// index 2 of 5 it cues item 2 and leaves 3. Once the index reaches the list size,
				// nothing more is cued.
				player.cueVideo(AppConstants.videoIds.get(AppConstants.SELECTED_VIDEO_INDEX++));
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onVideoStarted() {

	}

}
