package com.velmedex.tamillanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemoryGameTest {

	@Before
	public void setUp() {
		AppConstants.SELECTED_INDEX = -1;
		AppConstants.MEMORY_GAME_PROCESSING = false;
		AppFlow.knowSounds();
	}

	/** The cards on the board, in the order they were dealt. */
	private static List<ImageButton> cards(MemoryGame game) {
		List<ImageButton> cards = new ArrayList<>();
		ViewGroup table = (ViewGroup) game.findViewById(R.id.TableLayout03);
		for (int r = 0; r < table.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) table.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++)
				cards.add((ImageButton) ((ViewGroup) row.getChildAt(c)).getChildAt(0));
		}
		return cards;
	}

	/** The picture each card hides (read from the private deal). */
	private static int[] faces(MemoryGame game) throws Exception {
		Field f = MemoryGame.class.getDeclaredField("selectedImages");
		f.setAccessible(true);
		return (int[]) f.get(game);
	}

	/** The board position of the other card with the same picture. */
	private static int partner(MemoryGame game, int pos) throws Exception {
		int[] faces = faces(game);
		for (int i = 0; i < faces.length; i++)
			if (i != pos && faces[i] == faces[pos])
				return i;
		throw new AssertionError("no partner for " + pos);
	}

	/** A card whose picture differs from the pictures of the given cards. */
	private static int other(MemoryGame game, int... not) throws Exception {
		int[] faces = faces(game);
		for (int i = 0, n; i < faces.length; i++) {
			for (n = 0; n < not.length && faces[i] != faces[not[n]]; n++)
				;
			if (n == not.length)
				return i;
		}
		throw new AssertionError();
	}

	/** Turns two cards and waits for the game's 500 ms delay thread and its handler. */
	private static void turn(MemoryGame game, int a, int b) throws Exception {
		List<ImageButton> cards = cards(game);
		cards.get(a).performClick();
		cards.get(b).performClick();
		settle();
	}

	private static void settle() throws Exception {
		for (int i = 0; i < 40 && AppConstants.MEMORY_GAME_PROCESSING; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(AppConstants.MEMORY_GAME_PROCESSING);
	}

	private static Bitmap shown(ImageButton card) {
		return ((BitmapDrawable) card.getDrawable()).getBitmap();
	}

	private static String title(MemoryGame game) {
		return String.valueOf(game.getSupportActionBar().getTitle());
	}

	/** Flip & Match tile, vowels: levels deal 8, 12 and 20; an easy board played to the end. */
	@Test
	public void levelsDealAndABoardIsPlayedThrough() throws Exception {
		MemoryGame game = (MemoryGame) AppFlow.open(3, 0);
		assertEquals(12, cards(game).size());
		game.findViewById(R.id.hard).performClick();
		assertEquals(20, cards(game).size());
		game.findViewById(R.id.medium).performClick();
		assertEquals(12, cards(game).size());
		game.findViewById(R.id.easy).performClick();
		List<ImageButton> board = cards(game);
		assertEquals(8, board.size());

		int score = 0;
		for (int a = 0; a < 8; a++) {
			if (board.get(a).getVisibility() != View.VISIBLE)
				continue;
			int b = partner(game, a);
			turn(game, a, b);
			score += 1000;
			if (score < 4000) {
				assertEquals(View.INVISIBLE, board.get(a).getVisibility());
				assertEquals(View.INVISIBLE, board.get(b).getVisibility());
				assertEquals("Memory Game:" + score, title(game));
			}
		}
		// all four pairs: the score toast, then a new board
		assertEquals(1, ShadowToast.shownToastCount());
		View toast = ShadowToast.getLatestToast().getView();
		assertEquals("4000", ((TextView) toast.findViewById(R.id.tvToast)).getText().toString());
		List<ImageButton> fresh = cards(game);
		assertEquals(8, fresh.size());
		for (ImageButton card : fresh) {
			assertNotSame(card, board.get(0));
			assertEquals(View.VISIBLE, card.getVisibility());
		}
		assertEquals("Memory Game:0", title(game));
	}

	/** Points by the most looks either card of a pair had: up to 2 → 1000, 3 → 500, 4 → 100; a
	 * mismatch turns both cards back. */
	@Test
	public void scoreStepsAndMismatchTurnsBack() throws Exception {
		MemoryGame game = (MemoryGame) AppFlow.open(3, 1);
		game.findViewById(R.id.easy).performClick();
		List<ImageButton> cards = cards(game);
		int p = 0, q = other(game, p), r = other(game, p, q), s = other(game, p, q, r);
		Bitmap back = shown(cards.get(q));

		turn(game, p, partner(game, p));
		assertEquals("Memory Game:1000", title(game));

		cards.get(q).performClick();
		cards.get(r).performClick();
		assertNotSame(back, shown(cards.get(q)));
		assertNotSame(back, shown(cards.get(r)));
		settle();
		assertSame(back, shown(cards.get(q)));
		assertSame(back, shown(cards.get(r)));
		assertEquals(View.VISIBLE, cards.get(q).getVisibility());
		assertEquals("Memory Game:1000", title(game));

		turn(game, q, r);
		turn(game, q, partner(game, q)); // q seen 3 times
		assertEquals("Memory Game:1500", title(game));
		turn(game, r, s);
		turn(game, r, partner(game, r)); // r seen 4 times
		assertEquals("Memory Game:1600", title(game));
	}

	/** A level tapped while a pair waits out its delay deals a fresh board that plays on. */
	@Test
	public void levelDuringThePairDelayDealsAPlayableBoard() throws Exception {
		MemoryGame game = (MemoryGame) AppFlow.open(3, 1);
		List<ImageButton> cards = cards(game);
		cards.get(0).performClick();
		cards.get(other(game, 0)).performClick();
		game.findViewById(R.id.easy).performClick();
		Thread.sleep(700);
		shadowOf(Looper.getMainLooper()).idle();
		turn(game, 0, partner(game, 0));
		assertEquals(View.INVISIBLE, cards(game).get(0).getVisibility());

		int a = other(game, 0);
		cards(game).get(a).performClick();
		cards(game).get(partner(game, a)).performClick();
		game.findViewById(R.id.medium).performClick();
		Thread.sleep(700);
		shadowOf(Looper.getMainLooper()).idle();
		for (ImageButton card : cards(game))
			assertEquals(View.VISIBLE, card.getVisibility());
	}

	/** Tapping the first card again keeps it as the first pick and starts nothing. */
	@Test
	public void sameCardTwiceStaysFirstPick() throws Exception {
		MemoryGame game = (MemoryGame) AppFlow.open(3, 1);
		List<ImageButton> cards = cards(game);
		cards.get(5).performClick();
		cards.get(5).performClick();
		assertFalse(AppConstants.MEMORY_GAME_PROCESSING);
		assertEquals(5, game.lastSelectedIndex);
		assertEquals(View.VISIBLE, cards.get(5).getVisibility());
		assertEquals("Flip & Match", title(game));

		cards.get(partner(game, 5)).performClick();
		settle();
		assertEquals(View.INVISIBLE, cards.get(5).getVisibility());
		assertEquals("Memory Game:1000", title(game));
	}
}
