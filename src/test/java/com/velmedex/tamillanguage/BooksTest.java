package com.velmedex.tamillanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Letters and Words books, Free Apps and Share, each from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BooksTest {

	@Before
	public void setUp() {
		AppConstants.SCREEN_ON = true;
		AppConstants.playing = false;
		AppFlow.knowSounds();
	}

	@Test
	public void lettersBookShowsPagesAndSwipes() throws Exception {
		Activity book = AppFlow.open(0, 0);
		ViewPager pager = (ViewPager) book.findViewById(R.id.myfivepanelpager);
		assertEquals(13, pager.getAdapter().getCount());
		View page = shown(pager);
		assertEquals("Amma - Mother", caption(page));
		assertNotNull(((ImageView) page.findViewById(R.id.letter_name_img)).getDrawable());
		assertNotNull(((ImageView) page.findViewById(R.id.letterimage)).getDrawable());
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Amai - Tortoise", caption(shown(pager)));
	}

	@Test
	public void wordsBookPlaysEachPageAndAutoPlayStopsWithTheScreen() throws Exception {
		WordsDetailsActivity words = (WordsDetailsActivity) AppFlow.open(4, 1);
		ViewPager pager = (ViewPager) words.findViewById(R.id.myfivepanelpager);
		assertEquals("Karadi - Bear", caption(shown(pager)));
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player(words)).getState());

		words.findViewById(R.id.play).performClick();
		// the auto-play thread turns to its first page at once, then one page every 5 s
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		int page = pager.getCurrentItem();
		Thread.sleep(5000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(page + 1, pager.getCurrentItem());

		words.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AppConstants.SCREEN_ON);
		Thread.sleep(5300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AppConstants.playing);
		assertEquals(page + 1, pager.getCurrentItem());
	}

	@Test
	public void freeAppsTileAndMoreAppsOpenTheStorePage() throws Exception {
		Activity web = AppFlow.openTile(6);
		WebView view = (WebView) web.findViewById(R.id.webview);
		assertEquals("http://apps.vendor.example/samsungapps.html", shadowOf(view).getLastLoadedUrl());

		TamilAlphabets home = AppFlow.home();
		home.findViewById(R.id.moreapps).performClick();
		assertTrue(AppFlow.next(home) instanceof MyWebView);
	}

	@Test
	public void shareSendsNameAndMessageThroughAChooser() throws Exception {
		TamilAlphabets home = AppFlow.home();
		home.onOptionsItemSelected(AppFlow.item("Share", 0));
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(home.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(home.getString(R.string.share_msg), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** The page in view: the one laid out at the current item's place. */
	private static View shown(ViewPager pager) {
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
		Field field = WordsDetailsActivity.class.getDeclaredField("mMediaPlayer");
		field.setAccessible(true);
		return (MediaPlayer) field.get(words);
	}
}
