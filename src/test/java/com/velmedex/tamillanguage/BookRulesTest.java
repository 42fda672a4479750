/*
 * Checks three rules directly, without starting any screens. A bitmap cached under a key is not
 * replaced by a later one with the same key. Covers and scaled copies come out at exactly the
 * requested size. The screen flag follows the last broadcast, and an unlock counts as on.
 */
package com.velmedex.tamillanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bitmap cache and cover rules that the grids and pagers rest on, and the screen state.
 */
@RunWith(RobolectricTestRunner.class)
public class BookRulesTest {

	@Test
	public void cacheMissesThenHitsAndKeepsTheFirstBitmap() {
		Context context = RuntimeEnvironment.getApplication();
		// Starts a fresh, empty cache, since the static cache can still hold entries from earlier
		// tests.
		ImageUtilities.initMemCache(context);
		assertNull(ImageUtilities.getBitmapFromMemCache(context, "item_1"));
		Bitmap first = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		ImageUtilities.addBitmapToMemoryCache("item_1", first);
		// Ignored, because get("item_1") already returns a bitmap, so the first bitmap stays
		// cached.
		ImageUtilities.addBitmapToMemoryCache("item_1", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
		assertSame(first, ImageUtilities.getBitmapFromMemCache(context, "item_1"));
	}

	@Test
	public void coverHasTheAskedSizeWhateverThePicture() {
		Bitmap wide = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
		// A 300x100 picture in a 90x120 cover scales by min(0.3, 1.2) = 0.3 to 90x30, drawn at top
		// 45. The cover itself stays 90x120.
		Bitmap cover = ImageUtilities.createVideoCover(RuntimeEnvironment.getApplication().getResources(), wide, 90, 120);
		assertEquals(90, cover.getWidth());
		assertEquals(120, cover.getHeight());
		// createScaledBitmap does not keep proportions, so 300x100 becomes 30x40.
		Bitmap scaled = ImageUtilities.createScaledBitmap(wide, 30, 40);
		assertEquals(30, scaled.getWidth());
		assertEquals(40, scaled.getHeight());
	}

	@Test
	public void screenReceiverFollowsOffOnAndUnlock() {
		Context context = RuntimeEnvironment.getApplication();
		ScreenReceiver receiver = new ScreenReceiver();
		receiver.onReceive(context, new Intent(Intent.ACTION_SCREEN_OFF));
		assertEquals(false, AppConstants.SCREEN_ON);
		receiver.onReceive(context, new Intent(Intent.ACTION_SCREEN_ON));
		assertTrue(AppConstants.SCREEN_ON);
		receiver.onReceive(context, new Intent(Intent.ACTION_SCREEN_OFF));
		// Any action other than SCREEN_OFF sets the flag back on, so an unlock after screen-off
		// counts as on.
		receiver.onReceive(context, new Intent(Intent.ACTION_USER_PRESENT));
		assertTrue(AppConstants.SCREEN_ON);
	}
}
