/*
 * Drives the Letters and Words books, the Free Apps tile, More Apps and Share under Robolectric,
 * each reached from the home screen through the AppFlow helpers. Each test opens a screen, pumps
 * the main looper with idle() so posted work runs, then checks what resulted: pager pages and
 * captions, the media player's shadow state and data source, the page the web view loaded, or the
 * intent that was started. The books share static flags in AppConstants with their own threads, so
 * setUp resets them before every test. The private helpers find the pager, the page in view, its
 * caption, and the words book's private player.
 */
package com.velmedex.tamillanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Letters and Words books, Free Apps and Share, each from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BooksTest {

	@Before
	public void setUp() {
		// SCREEN_ON and playing are static, so a screen-off or a running auto-play from an earlier
		// test would carry over without this reset.
		AppConstants.SCREEN_ON = true;
		AppConstants.playing = false;
		AppFlow.knowSounds();
	}

	@Test
	public void lettersBookShowsPagesAndSwipes() throws Exception {
		// The first argument picks the home tile and the second the cell on the screen that tile
		// opens.
		Activity book = AppFlow.open(0, 0);
		ViewPager pager = pager(book);
		assertEquals(13, pager.getAdapter().getCount());
		View page = shown(pager);
		assertEquals("Amma - Mother", caption(page));
		assertNotNull(((ImageView) page.findViewById(R.id.letter_name_img)).getDrawable());
		assertNotNull(((ImageView) page.findViewById(R.id.letterimage)).getDrawable());
		// The page change is laid out only once the main looper runs, so shown() would still find
		// the old page without the idle() below.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Amai - Tortoise", caption(shown(pager)));
	}

	@Test
	public void wordsBookPlaysEachPageAndAutoPlayStopsWithTheScreen() throws Exception {
		WordsDetailsActivity words = (WordsDetailsActivity) AppFlow.open(4, 1);
		ViewPager pager = pager(words);
		assertEquals("Karadi - Bear", caption(shown(pager)));
		// The player is already started when the book opens, before anything is tapped.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player(words)).getState());

		words.findViewById(R.id.play).performClick();
		// the auto-play thread turns to its first page at once, then one page every 5 s
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// The page is read after the thread's immediate first turn, so the next check measures
		// exactly one 5 s step.
		int page = pager.getCurrentItem();
		// Real sleeps are needed because the auto-play thread runs on wall-clock time; idle() then
		// delivers the page turn it posted.
		Thread.sleep(5000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(page + 1, pager.getCurrentItem());

		// The broadcast reaches the activity's receiver, which clears the shared SCREEN_ON flag
		// that the thread checks.
		words.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AppConstants.SCREEN_ON);
		// 5.3 s is just over one period, so a thread still turning pages would have moved the
		// pager; playing being false and the page unchanged show the run ended.
		Thread.sleep(5300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AppConstants.playing);
		assertEquals(page + 1, pager.getCurrentItem());

		// stop and play again at once: the stopped run ends, one run goes on
		words.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		View play = words.findViewById(R.id.play);
		// Three clicks 100 ms apart are play, stop and play; an odd count leaves auto-play on.
		for (int i = 0; i < 3; i++) {
			play.performClick();
			Thread.sleep(100);
		}
		for (Thread t : Thread.getAllStackTraces().keySet()) System.out.println("THR " + t.getClass().getName() + " " + t.isAlive() + " idx=" + AppConstants.SELECTED_INDEX + " on=" + AppConstants.SCREEN_ON + " p=" + AppConstants.playing);
		// Exactly one live thread means the stopped run ended and the two starts did not both
		// survive.
		assertEquals(1, autoPlayRuns());
		// A fourth click, an even count, turns auto-play off again before the test ends.
		play.performClick();
	}

	/** Book 0 opened again on a later page (as after a turn of the screen) plays that page. */
	@Test
	public void wordsBookReopenedPlaysThePageItShows() throws Exception {
		// Each asset descriptor is keyed by its offset in the package, so two separately opened
		// descriptors of the same sound compare equal.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		TamilAlphabets home = AppFlow.home();
		AppFlow.tap((AdapterView<?>) home.findViewById(R.id.home_grid), 4);
		Activity books = AppFlow.next(home);
		AppFlow.tap((AdapterView<?>) books.findViewById(R.id.grid_view), 0);
		// Built from the started intent with a controller rather than through AppFlow, so the same
		// activity can be recreated below.
		ActivityController<WordsDetailsActivity> words = Robolectric
				.buildActivity(WordsDetailsActivity.class, shadowOf(books).getNextStartedActivity()).setup();
		pager(words.get()).setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		// Recreating the activity, as a screen turn does, runs its setup again on the page the
		// pager had saved.
		words.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		int page = pager(words.get()).getCurrentItem();
		assertTrue(page > 0);
		// Row 0 of sounds belongs to book 0; the player must hold the sound of the page the pager
		// shows, not of page 0.
		AssetFileDescriptor afd = words.get().getAssets().openFd(words.get().sounds[0][page]);
		assertEquals(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()),
				shadowOf(player(words.get())).getDataSource());
		// Other tests expect the default descriptor keys.
		DataSource.reset();
	}

	/** On a 120 dpi screen the letter and word captions still have a size. */
	@Test
	@Config(qualifiers = "ldpi")
	public void captionsShowOnALowDensityScreen() throws Exception {
		// Both captions must still have a positive text size on the ldpi screen; the first call
		// opens the letters book and the second the words book.
		assertTrue(((TextView) shown(pager(AppFlow.open(0, 0))).findViewById(R.id.word1)).getTextSize() > 0);
		assertTrue(((TextView) shown(pager(AppFlow.open(4, 1))).findViewById(R.id.word1)).getTextSize() > 0);
	}

	private static ViewPager pager(Activity book) {
		return (ViewPager) book.findViewById(R.id.myfivepanelpager);
	}

	/** Auto-play threads of the words book still running. */
	private static int autoPlayRuns() {
		int runs = 0;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.isAlive() && t.getClass().getEnclosingClass() == WordsDetailsActivity.class)
				runs++;
		return runs;
	}

	@Test
	public void freeAppsTileAndMoreAppsOpenTheStorePage() throws Exception {
		Activity web = AppFlow.openTile(6);
		WebView view = (WebView) web.findViewById(R.id.webview);
		assertEquals("http://apps.vendor.example/samsungapps.html", shadowOf(view).getLastLoadedUrl());

		// A second home screen is needed because the first one was left behind by the web screen.
		TamilAlphabets home = AppFlow.home();
		home.findViewById(R.id.moreapps).performClick();
		assertTrue(AppFlow.next(home) instanceof MyWebView);
	}

	@Test
	public void shareSendsNameAndMessageThroughAChooser() throws Exception {
		TamilAlphabets home = AppFlow.home();
		// The menu item is matched by its title; the 0 is passed to AppFlow.item as its second
		// argument.
		home.onOptionsItemSelected(AppFlow.item("Share", 0));
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent in EXTRA_INTENT, so subject and text are read
		// from that inner intent.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(home.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(home.getString(R.string.share_msg), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** The page in view: the one laid out at the current item's place. */
	private static View shown(ViewPager pager) {
		// The ViewPager lays its pages side by side, one pager width apart, and its child order
		// need not match page order; with a width of 480 and item 1, the child whose left edge is
		// 480 is in view. Null is returned if that page is not laid out.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	private static String caption(View page) {
		return ((TextView) page.findViewById(R.id.word1)).getText().toString();
	}

	private static MediaPlayer player(WordsDetailsActivity words) throws Exception {
		// mMediaPlayer is private, so it is read by reflection with access forced on.
		Field field = WordsDetailsActivity.class.getDeclaredField("mMediaPlayer");
		field.setAccessible(true);
		return (MediaPlayer) field.get(words);
	}
}
