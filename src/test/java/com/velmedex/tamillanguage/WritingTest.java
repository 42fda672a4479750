/*
 * Robolectric tests that drive the Writing screen's boards through their activity callbacks and
 * read back what each frame drew from the shadow canvas. Helpers open a board and give it a 480 by
 * 800 surface, render one frame into a fresh bitmap, and swap the board's private stroke canvas by
 * reflection so that in-place clears can be seen. The tests cover letter guides, moving along a
 * row, recording and replay, colour picking and clearing, the dot-by-dot lines guide, the drawing
 * thread's life and spoken shape names. The trace flags live in static AppConstants fields, so
 * setUp resets them before each test.
 */
package com.velmedex.tamillanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.regex.Pattern;

/** The Writing tile's letter, line and shape boards, from the home screen on. */
@RunWith(RobolectricTestRunner.class)
public class WritingTest {

	@Before
	public void setUp() {
		AppFlow.knowSounds();
		// These flags are static and outlive a test, so a replay or recording left on by one test
		// is switched off before the next test opens a board.
		AppConstants.tracePlaying = false;
		AppConstants.traceRecording = false;
	}

	/** Opens a Writing cell and gives its board a surface, as the host's callbacks do. */
	static HandWriting board(int cell) throws Exception {
		// As the tests below show, cell 0 is the lines board, cell 1 is vowels and cell 2 is
		// consonants.
		return surface((HandWriting) AppFlow.open(1, cell));
	}

	static HandWriting surface(HandWriting hw) {
		// surfaceCreated comes before surfaceChanged, in the order the platform calls them, and
		// the 480 by 800 size matches the bitmap that frame draws into.
		hw.mgp.surfaceCreated(hw.mgp.getHolder());
		hw.mgp.surfaceChanged(hw.mgp.getHolder(), 0, 480, 800);
		return hw;
	}

	/** A frame: DrawThread's update and render, or a view's draw. */
	static ShadowLegacyCanvas frame(View board) {
		// Each call gets a new bitmap, so the returned shadow holds only this frame's drawing
		// history.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		// update runs before render so that state changes land in the frame that is drawn.
		if (board instanceof MyBoardPanel) {
			((MyBoardPanel) board).update();
			((MyBoardPanel) board).render(canvas);
		} else {
			board.draw(canvas);
		}
		return (ShadowLegacyCanvas) shadowOf(canvas);
	}

	/** The paint of the stroke under a finger just put down. */
	static Paint livePaint(View board) {
		// The finger goes down at (10, 10) with no move or up, so the stroke is still live when
		// the frame is drawn.
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ShadowLegacyCanvas c = frame(board);
		// The last path painted in the frame, at index count - 1, is taken as the live stroke.
		return c.getDrawnPathPaint(c.getPathPaintHistoryCount() - 1);
	}

	/** The stroke layer is cleared in place: only a canvas on it that notes clears sees that. */
	static PorterDuff.Mode[] noteClears(MyBoardPanel board) throws Exception {
		// A one-element array lets the anonymous canvas hand the mode back to the caller. It stays
		// null if drawColor is never called.
		final PorterDuff.Mode[] cleared = { null };
		Field strokes = MyBoardPanel.class.getDeclaredField("mCanvas");
		Field layer = MyBoardPanel.class.getDeclaredField("mBitmap");
		strokes.setAccessible(true);
		layer.setAccessible(true);
		// The new canvas wraps the board's own bitmap, so strokes still land on the same layer.
		strokes.set(board, new Canvas((Bitmap) layer.get(board)) {
			@Override
			public void drawColor(int color, PorterDuff.Mode mode) {
				// Only records the mode and does not call super, so no clear actually happens.
				cleared[0] = mode;
			}
		});
		return cleared;
	}

	static int icon(View view) {
		// The drawable's source resource id, for comparing with R.drawable values.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/** Picks the hue at the angle on the picker's ring, then taps its centre. */
	static int pick(float degrees) {
		Dialog picker = ShadowDialog.getLatestDialog();
		// The wheel is the first child of the dialog's content frame.
		View wheel = ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		double a = Math.toRadians(degrees);
		// Touches 84 px out from (116, 116) at the given angle. At 60 degrees that is (158, about
		// 188.7).
		AppFlow.stroke(wheel, 116 + 84 * (float) Math.cos(a), 116 + 84 * (float) Math.sin(a));
		// A second touch at the centre commits the choice, and the picker must then be closed.
		AppFlow.stroke(wheel, 116, 116);
		assertFalse(picker.isShowing());
		// Saturation and value are both 1, so 0 degrees gives pure red and 60 gives pure yellow.
		return Color.HSVToColor(new float[] { degrees, 1, 1 });
	}

	@Test
	public void vowelBoardShowsBaminiLetterGuideAndTheChildsStroke() throws Exception {
		HandWriting hw = board(1);
		assertEquals("Vowels Writing", hw.getSupportActionBar().getTitle());
		ShadowLegacyCanvas first = frame(hw.mgp);
		assertEquals("m", first.getDrawnTextEvent(0).text);
		// a1's first point (180, 300), centred on the 320 px screen and raised by 110
		assertTrue(first.getDescription().contains("Path [Point(100.0,190.0,MOVE_TO)]"));
		// Draws one stroke from (50, 60) to (150, 160). The next frame must show it as a path with
		// exactly those points.
		AppFlow.stroke(hw.mgp, 50, 60, 150, 160);
		assertTrue(frame(hw.mgp).getDescription().contains("Point(50.0,60.0,MOVE_TO), Point(150.0,160.0,LINE_TO)"));
	}

	@Test
	public void nextAndPreviousWalkTheConsonantRow() throws Exception {
		HandWriting hw = board(2);
		hw.next.performClick();
		assertEquals("q;", frame(hw.mgp).getDrawnTextEvent(0).text);
		// Twenty more clicks run past the end of the row. The index stops at 18 and the next icon
		// changes to next1.
		for (int i = 0; i < 20; i++) {
			hw.next.performClick();
		}
		// Lets work posted to the main looper run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(18, AppConstants.selectedIndex);
		assertEquals(R.drawable.next1, icon(hw.next));
		// Twenty clicks back reach index 0 and stop there. Previous shows its end icon and next
		// gets its normal icon back.
		for (int i = 0; i < 20; i++) {
			hw.previous.performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, AppConstants.selectedIndex);
		assertEquals(R.drawable.previous1, icon(hw.previous));
		assertEquals(R.drawable.next, icon(hw.next));
		assertEquals("Consonants Writing", hw.getSupportActionBar().getTitle());
	}

	@Test
	public void recordStopAndPlayReplaysTheChildsWriting() throws Exception {
		HandWriting hw = board(1);
		hw.record.performClick();
		assertEquals(View.VISIBLE, hw.stopRecording.getVisibility());
		AppFlow.stroke(hw.mgp, 40, 50, 140, 150);
		hw.stopRecording.performClick();
		File trace = new File(hw.getExternalCacheDir(), "a1");
		// Three events are recorded, numbered 0 to 2: the down with its point, the move with its
		// point, and the up with no point.
		assertEquals("0,40.0,50.0,\n1,140.0,150.0,\n2,\n", new String(Files.readAllBytes(trace.toPath())));
		String stroke = Pattern.quote("Path [Point(40.0,50.0,MOVE_TO), Point(140.0,150.0,LINE_TO)]");
		// Counts how often the stroke's path appears before playback, so a larger count afterwards
		// proves the replay drew it again.
		int before = frame(hw.mgp).getDescription().split(stroke).length;
		PorterDuff.Mode[] cleared = noteClears(hw.mgp);
		hw.play.performClick();
		// Play must not clear the stroke layer, so cleared stays null.
		assertNull(cleared[0]);
		// a recorded line a frame: down, move, then up commits the stroke to the board again
		assertTrue(frame(hw.mgp).getDescription().endsWith("\nPath [Point(40.0,50.0,MOVE_TO)]"));
		frame(hw.mgp);
		assertTrue(frame(hw.mgp).getDescription().split(stroke).length > before);
		frame(hw.mgp);
		// After the fourth frame the replay has finished and the flag is off again.
		assertFalse(AppConstants.tracePlaying);
	}

	@Test
	public void colourAndClearReachTheBoard() throws Exception {
		HandWriting hw = board(1);
		hw.colorPicker.performClick();
		// The first picker, opened from the toolbar button, sets red as the live stroke's colour.
		assertEquals(pick(0), livePaint(hw.mgp).getColor());
		// a colour cell touched (down, move, up) opens one picker
		int shown = ShadowDialog.getShownDialogs().size();
		GridView grid = (GridView) hw.findViewById(R.id.grid_view);
		View cell = grid.getChildAt(0);
		// The touch starts 5 px and ends 9 px inside the first cell, so it stays within that cell.
		AppFlow.stroke(grid, cell.getLeft() + 5, cell.getTop() + 5, cell.getLeft() + 9, cell.getTop() + 9);
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		assertEquals(pick(60), livePaint(hw.mgp).getColor());
		PorterDuff.Mode[] cleared = noteClears(hw.mgp);
		hw.clear.performClick();
		// Clear empties the stroke layer with Mode.CLEAR through the swapped canvas.
		assertEquals(PorterDuff.Mode.CLEAR, cleared[0]);
	}

	@Test
	public void linesGuideAppearsDotByDot() throws Exception {
		HandWriting hw = board(0);
		// Waits up to 40 times 50 ms, 2 s in all, for the animation to reveal at least two dots.
		for (int i = 0; i < 40 && hw.mgp.pointIndex < 2; i++) {
			Thread.sleep(50);
		}
		// Stopping and joining the thread first keeps pointIndex fixed, so the test's own frame
		// does not race it.
		hw.mgp.stopAnimation();
		hw.mgp.getMainThread().join(1000);
		ShadowLegacyCanvas c = frame(hw.mgp);
		// One circle is drawn for each dot revealed so far.
		assertEquals(hw.mgp.pointIndex, c.getCirclePaintHistoryCount());
		// sleeping lines from (gap / 2, gap / 2), dots gap / 4 apart; gap 125
		assertEquals(62.5f, c.getDrawnCircle(0).centerX, 0.01);
		assertEquals(62.5f, c.getDrawnCircle(1).centerY, 0.01);
		// 125 / 2 = 62.5 and 125 / 4 = 31.25, so the second dot sits at x 93.75 on the same row.
		assertEquals(62.5f + 31.25f, c.getDrawnCircle(1).centerX, 0.01);
	}

	/** The board's drawing thread ends with its surface and runs again when the surface is back. */
	@Test
	public void drawingThreadFollowsTheSurface() throws Exception {
		HandWriting hw = board(1);
		DrawThread first = hw.mgp.getMainThread();
		// Destroying the surface must end the thread. join waits for at most a second.
		hw.mgp.surfaceDestroyed(hw.mgp.getHolder());
		first.join(1000);
		assertFalse(first.isAlive());
		hw.mgp.surfaceCreated(hw.mgp.getHolder());
		hw.mgp.surfaceChanged(hw.mgp.getHolder(), 0, 480, 800);
		// A Java thread cannot be started twice, so the live thread fetched here must be a new
		// one.
		assertTrue(hw.mgp.getMainThread().isAlive());
		// Losing the surface must not finish the activity.
		assertFalse(hw.isFinishing());
		// Stops the thread so that it does not outlive the test.
		hw.mgp.stopAnimation();
	}

	@Test
	public void nextShapeIsShownAndSpoken() throws Exception {
		Activity books = AppFlow.openTile(1);
		// Grid position 3 on the Writing tile opens the shapes board.
		AppFlow.tap((AdapterView<?>) books.findViewById(R.id.grid_view), 3);
		ActivityController<HandWriting> screen = Robolectric
				.buildActivity(HandWriting.class, shadowOf(books).getNextStartedActivity()).setup();
		HandWriting hw = surface(screen.get());
		assertEquals("Triangle", hw.getSupportActionBar().getTitle());
		// The screen starts a voice-data check. The newest engine is fetched only after that check
		// is answered with PASS.
		shadowOf(hw).receiveResult(shadowOf(hw).getNextStartedActivity(), TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// onInit is fired by hand, and the title is spoken once it reports success.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("Triangle", shadowOf(tts).getLastSpokenText());
		hw.next.performClick();
		assertEquals("Rectangle", hw.getSupportActionBar().getTitle());
		assertTrue(shadowOf(tts).getLastSpokenText().startsWith("Rectangle"));

		// back from the background, a new engine speaks
		screen.pause().stop().restart().start().resume();
		shadowOf(hw).receiveResult(shadowOf(hw).getNextStartedActivity(), TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		TextToSpeech again = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// A different instance shows the engine was made again on return. Square follows Rectangle
		// on the next click.
		assertNotSame(tts, again);
		shadowOf(again).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		hw.next.performClick();
		assertTrue(shadowOf(again).getLastSpokenText().startsWith("Square"));
	}
}
