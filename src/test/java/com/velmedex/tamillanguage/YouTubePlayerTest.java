package com.velmedex.tamillanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.keyes.youtube.OpenYouTubePlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YouTubePlayerTest {

	/** MyYouTubePlayer that notes the player's calls back to it: the ids loaded and the starts. */
	public static class Watched extends MyYouTubePlayer {
		/**
		 * The ids in the order onLoaded received them.
		 */
		final List<String> loaded = new ArrayList<String>();
		/**
		 * The number of onVideoStarted calls.
		 */
		int started;

		@Override
		public void onLoaded(String videoId) {
			loaded.add(videoId);
			// Calling super keeps the player's own handling, so the test follows the real flow.
			super.onLoaded(videoId);
		}

		@Override
		public void onVideoStarted() {
			started++;
			super.onVideoStarted();
		}
	}

	@Before
	public void reset() {
		// These fields are static across tests, so each test starts with play-all off, index 0 and
		// an empty list.
		AppConstants.PLAY_ALL = false;
		AppConstants.SELECTED_VIDEO_INDEX = 0;
		AppConstants.videoIds = new ArrayList<String>();
	}

	private static Watched player(String video) {
		AppConstants.SELECTED_VIDEO = video;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Watched.class);
		Watched player = Robolectric.buildActivity(Watched.class, intent).setup().get();
		// Idling runs the posted initialize, cue and play callbacks in order before the player is
		// returned.
		shadowOf(Looper.getMainLooper()).idle();
		return player;
	}

	private static void handedOver(MyYouTubePlayer player, String video) {
		Intent next = shadowOf(player).getNextStartedActivity();
		assertEquals(OpenYouTubePlayerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("ytv://" + video, next.getDataString());
		assertTrue(player.isFinishing());
	}

	@Test
	public void cuesSelectedVideoAndPlaysWhenLoaded() {
		Watched player = player("tmKXPDZpAem");
		assertEquals(Arrays.asList("tmKXPDZpAem"), player.loaded);
		assertEquals(1, player.started);
	}

	@Test
	public void playAllCuesEachNextAndAnErrorHandsOverTheCurrent() {
		AppConstants.PLAY_ALL = true;
		AppConstants.videoIds = new ArrayList<String>(Arrays.asList("a1", "b2", "c3"));
		// With index 1 and a1 selected, a1 loads first, then b2 and c3 follow. That leaves the
		// index at 3, one past the last id.
		AppConstants.SELECTED_VIDEO_INDEX = 1;
		Watched player = player("a1");
		assertEquals(Arrays.asList("a1", "b2", "c3"), player.loaded);
		assertEquals(3, player.started);
		assertEquals(3, AppConstants.SELECTED_VIDEO_INDEX);

		// With the index at 3, the error hands over c3, the last id played.
		player.onError(YouTubePlayer.ErrorReason.NOT_PLAYABLE);
		handedOver(player, "c3");
	}

	@Test
	public void failedStartHandsSelectedVideoOver() {
		Watched player = player("m1za7v0fHhv");
		// A null provider is enough for this failure path.
		player.onInitializationFailure(null, YouTubeInitializationResult.SERVICE_MISSING);
		handedOver(player, "m1za7v0fHhv");
	}
}
