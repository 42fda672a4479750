/*
 * Tests the Writing tile's drawing board (cell 4) and the FingerPaint screen by tapping colour
 * grids, picker dialogs, mask-filter toggles, the bubbles view, clear, record, replay and the
 * arrow buttons. Results are read through WritingTest's helpers: livePaint gives the pen's current
 * paint, frame the description of the board's latest drawn canvas, icon a button's image, and pick
 * chooses in the open picker dialog and returns the colour chosen. setUp clears the static trace
 * flags and opens a fresh board each time, and the tests share it through the bb and pen fields.
 */
package com.velmedex.tamillanguage;

import static com.velmedex.tamillanguage.WritingTest.frame;
import static com.velmedex.tamillanguage.WritingTest.icon;
import static com.velmedex.tamillanguage.WritingTest.livePaint;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BlurMaskFilter;
import android.graphics.EmbossMaskFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The Writing tile's drawing board (cell 4), and the FingerPaint screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawingBoardTest {

	private BlackBoard bb;
	private View pen;

	@Before
	public void setUp() throws Exception {
		// These flags are static, so a replay or recording left running by an earlier test would
		// otherwise leak into this one.
		AppConstants.tracePlaying = false;
		AppConstants.traceRecording = false;
		bb = (BlackBoard) AppFlow.open(1, 4);
		// gameView1 is the pen's surface; the colour and filter checks read its paint.
		pen = bb.findViewById(R.id.gameView1);
	}

	/**
	 * Only a DOWN event is sent, 5 px inside the cell's top-left corner and in the grid's
	 * coordinates, so the grid itself works out which child was hit.
	 */
	static void touchCell(GridView grid, int cell) {
		View v = grid.getChildAt(cell);
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, v.getLeft() + 5, v.getTop() + 5, 0));
	}

	@Test
	public void penTakesTheGridsAndThePickersColours() throws Exception {
		touchCell((GridView) bb.findViewById(R.id.grid_view), 1);
		assertEquals(0xFFFF0000, livePaint(pen).getColor());
		// a background picker closed unused leaves the next pen pick to the pen
		bb.findViewById(R.id.bgcolor).performClick();
		// Cancelling leaves the next picker, opened from the pen button, to set the pen's colour.
		ShadowDialog.getLatestDialog().cancel();
		bb.findViewById(R.id.colorPicker).performClick();
		int green = WritingTest.pick(120);
		assertEquals(green, livePaint(pen).getColor());
		bb.findViewById(R.id.bgcolor).performClick();
		int blue = WritingTest.pick(240);
		// The background colour shows in the board's frame as a drawn colour after the bitmap
		// size, not in the pen's paint.
		assertTrue(frame(pen).getDescription().startsWith("Bitmap (480 x 800)draw color " + blue));
	}

	@Test
	public void blurAndEmbossToggleOnThePen() throws Exception {
		bb.blur.performClick();
		assertTrue(livePaint(pen).getMaskFilter() instanceof BlurMaskFilter);
		bb.findViewById(R.id.embos).performClick();
		assertTrue(livePaint(pen).getMaskFilter() instanceof EmbossMaskFilter);
		// Emboss toggles: the first click replaces blur, and the second removes any filter,
		// leaving null.
		bb.findViewById(R.id.embos).performClick();
		assertNull(livePaint(pen).getMaskFilter());
	}

	@Test
	public void bubblesShowAndFadeEvery100Ms() throws Exception {
		View bubbles = bb.findViewById(R.id.gameView2);
		bb.bubble.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, bubbles.getVisibility());
		assertEquals(View.GONE, pen.getVisibility());
		// A stroke on the bubbles view starts the bubbles; the invalidate flag is then cleared so
		// only a redraw scheduled after it counts.
		AppFlow.stroke(bubbles, 30, 40, 60, 70);
		shadowOf(bubbles).clearWasInvalidated();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(shadowOf(bubbles).wasInvalidated());
		// Blur leaves bubble mode: no redraw comes within 300 ms and the pen is shown again.
		bb.blur.performClick();
		shadowOf(bubbles).clearWasInvalidated();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertFalse(shadowOf(bubbles).wasInvalidated());
		assertEquals(View.VISIBLE, pen.getVisibility());
	}

	@Test
	public void clearRecordAndPlay() throws Exception {
		// The canvas shadow describes a path by its points, so a stroke from (30,40) to (130,140)
		// is a MOVE_TO and one LINE_TO.
		String stroke = "Path [Point(30.0,40.0,MOVE_TO), Point(130.0,140.0,LINE_TO)]";
		AppFlow.stroke(pen, 30, 40, 130, 140);
		assertTrue(frame(pen).getDescription().contains(stroke));
		bb.findViewById(R.id.clear).performClick();
		assertFalse(frame(pen).getDescription().contains(stroke));

		bb.findViewById(R.id.record).performClick();
		AppFlow.stroke(pen, 30, 40, 130, 140);
		bb.findViewById(R.id.stop_recording).performClick();
		assertEquals(View.VISIBLE, bb.findViewById(R.id.record).getVisibility());
		File drawing = new File(bb.getExternalCacheDir(), "drawing");
		// The file holds three lines, one per recorded event, each a code followed by coordinates;
		// the last line has a code only.
		assertEquals("0,30.0,40.0,\n1,130.0,140.0,\n2,\n", new String(Files.readAllBytes(drawing.toPath())));

		// The canvas is kept so the check below can show that replay did not draw onto it.
		ShadowLegacyCanvas last = frame(pen);
		String lastFrame = last.getDescription();
		bb.findViewById(R.id.play).performClick();
		// the first replayed frame is asked for from a thread after 100 ms, as a new frame
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		// After 200 ms the kept frame is unchanged, because the replay asks for a new frame rather
		// than drawing on the old one.
		assertEquals(lastFrame, last.getDescription());
		boolean replayed = false;
		// Reads at most six frames, stopping early once replay clears tracePlaying; at least one
		// read must show the stroke.
		for (int i = 0; i < 6 && AppConstants.tracePlaying; i++) {
			replayed |= frame(pen).getDescription().contains(stroke);
		}
		assertTrue(replayed);
		assertFalse(AppConstants.tracePlaying);
	}

	@Test
	public void fingerPaintOpensWithItsColourGridAndSwapsArrows() throws Exception {
		FingerPaint fp = (FingerPaint) AppFlow.start(new Intent(RuntimeEnvironment.getApplication(), FingerPaint.class));
		GridView grid = (GridView) fp.findViewById(R.id.grid_view);
		// The FingerPaint colour grid has eight cells.
		assertEquals(8, grid.getChildCount());
		touchCell(grid, 0);
		assertEquals(0xFF0000FF, livePaint(fp.findViewById(R.id.gameView1)).getColor());
		fp.findViewById(R.id.next).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Each arrow click gives the arrow its own alternate icon and puts the other arrow back to
		// its plain one.
		assertEquals(R.drawable.next1, icon(fp.findViewById(R.id.next)));
		assertEquals(R.drawable.previous, icon(fp.findViewById(R.id.previous)));
		fp.findViewById(R.id.previous).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.previous1, icon(fp.findViewById(R.id.previous)));
		assertEquals(R.drawable.next, icon(fp.findViewById(R.id.next)));
	}
}
