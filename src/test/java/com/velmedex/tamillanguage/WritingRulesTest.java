/*
 * Tests the rules under the Writing boards: the letter-to-key encoding, how the width and lines
 * bars set pen width and guide-line gap, the speed buttons' limits on DrawThread.FRAME_PERIOD, and
 * the handling of the blank end of a row and of missing voice data. board(n) from WritingTest
 * opens a HandWriting board, and the bars' listener is called by hand after each setProgress.
 */
package com.velmedex.tamillanguage;

import static com.velmedex.tamillanguage.WritingTest.board;
import static com.velmedex.tamillanguage.WritingTest.frame;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Rules under the Writing boards: letter encoding, pen width, guide spacing, speed limits. */
@RunWith(RobolectricTestRunner.class)
public class WritingRulesTest {

	@Before
	public void setUp() {
		AppFlow.knowSounds();
		// FRAME_PERIOD is static and the speed test changes it, so each test starts at 1000/30, 33
		// ms in integer division.
		DrawThread.FRAME_PERIOD = 1000 / 30;
	}

	@Test
	public void baminiKeysForVowelsAndConsonantsWithPulli() {
		assertEquals("m", TamilUtil.convertToTamil(0, "அ"));
		assertEquals("xs", TamilUtil.convertToTamil(0, "ஔ"));
		// A consonant with pulli maps to two keys, the consonant's key followed by a second key.
		assertEquals("f;", TamilUtil.convertToTamil(0, "க்"));
	}

	private static float penWidth(HandWriting hw, int progress) {
		hw.strokeWidth.setProgress(progress);
		// setProgress alone does not call onStopTrackingTouch, so it is called here to apply the
		// width.
		hw.onStopTrackingTouch(hw.strokeWidth);
		return WritingTest.livePaint(hw.mgp).getStrokeWidth();
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void penWidthIsTwiceTheBarWithAFloorOfSixInDp() throws Exception {
		HandWriting hw = board(1);
		// On xhdpi one dp is two pixels: progress 0 and 2 give 0 and 4 dp, both raised to the 6 dp
		// floor, which is 12 px; progress 5 gives 10 dp, which is 20 px.
		assertEquals(12f, penWidth(hw, 0), 0);
		assertEquals(12f, penWidth(hw, 2), 0);
		assertEquals(20f, penWidth(hw, 5), 0);
	}

	@Test
	public void guideLineGapFollowsTheLinesBar() throws Exception {
		HandWriting hw = board(0);
		// The gap steps up in bands: progress 0 to 2 gives 75, 3 to 5 gives 125, and 6 gives 225.
		int[] gaps = { 75, 75, 75, 125, 125, 125, 225 };
		for (int progress = 0; progress <= 6; progress++) {
			hw.animRate.setProgress(progress);
			hw.onStopTrackingTouch(hw.animRate);
			assertEquals(gaps[progress], hw.getLineGap());
		}
	}

	@Test
	public void speedStaysWithin10And100FpsAndTheButtonAtALimitHides() throws Exception {
		HandWriting hw = board(1);
		// Two slower clicks bring the period from 33 ms to 100 ms, which is 10 fps; a third click
		// hides the button and changes nothing.
		hw.decel.performClick();
		hw.decel.performClick();
		assertEquals(100, DrawThread.FRAME_PERIOD);
		hw.decel.performClick();
		assertEquals(View.GONE, hw.decel.getVisibility());
		assertEquals(100, DrawThread.FRAME_PERIOD);
		// Nine faster clicks take the period from 100 ms down to 10 ms, which is 100 fps, and
		// bring the slower button back.
		for (int i = 0; i < 9; i++) {
			hw.accel.performClick();
		}
		assertEquals(10, DrawThread.FRAME_PERIOD);
		assertEquals(View.VISIBLE, hw.decel.getVisibility());
		hw.accel.performClick();
		assertEquals(View.GONE, hw.accel.getVisibility());
		assertEquals(10, DrawThread.FRAME_PERIOD);
	}

	@Test
	public void blankRowEndAndMissingVoiceDataAreHandled() throws Exception {
		HandWriting hw = board(1);
		for (int i = 0; i < 12; i++) {
			hw.next.performClick();
		}
		// Twelve next clicks reach the blank end of the row, whose frame draws an empty string.
		assertEquals("", frame(hw.mgp).getDrawnTextEvent(0).text);
		// the blank end has no trace name: nothing to record to or play
		hw.record.performClick();
		assertEquals(View.VISIBLE, hw.record.getVisibility());
		hw.play.performClick();
		// Drawing one more frame after play on the blank end must still succeed.
		frame(hw.mgp);

		HandWriting shapes = board(3);
		// The board's voice-data check is answered with a failure; the dialog's positive button
		// must then start the voice-data install.
		shadowOf(shapes).receiveResult(shadowOf(shapes).getNextStartedActivity(), TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(shapes).getNextStartedActivity().getAction());
	}
}
