/*
 * Robolectric checks of the app's ad and review behaviour, driven through AppFlow the way a user
 * reaches each screen. Each scenario is covered: the memory game's home button and the review
 * prompt with both of its buttons; the AdMob banner handing its slot to the Millennial view in a
 * LinearLayout and in a RelativeLayout, and getting it back; and the Millennial banner size at
 * three screen widths. Static fields in AppConstants and AdUtils carry over between tests in the
 * same JVM, so setUp resets them first.
 */
package com.velmedex.tamillanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/**
	 * Every test starts with no selected index, no game in progress, child-directed off and no
	 * Millennial view.
	 */
	@Before
	public void setUp() {
		AppConstants.SELECTED_INDEX = -1;
		AppConstants.MEMORY_GAME_PROCESSING = false;
		AppConstants.CHILD_DIRECTED = false;
		AdUtils.adViewFromXml = null;
	}

	/**
	 * The banner test sets CHILD_DIRECTED to true, so it is cleared again here.
	 */
	@After
	public void tearDown() {
		AppConstants.CHILD_DIRECTED = false;
	}

	/**
	 * getNextStartedActivity removes the intent it returns, and gives null once nothing new was
	 * started.
	 */
	private static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Memory game's home button: mostly home, one time in ten the review prompt. */
	@Test
	public void homeButtonSometimesAsksForAReview() throws Exception {
		MemoryGame game = (MemoryGame) AppFlow.open(3, 0);
		MenuItem home = AppFlow.item("Home", android.R.id.home);
		int homes = 0;
		// Keeps pressing home, up to 300 times, until a review dialog exists and at least one
		// press has gone home.
		for (int i = 0; i < 300 && (ShadowAlertDialog.getLatestAlertDialog() == null || homes == 0); i++) {
			game.onOptionsItemSelected(home);
			Intent next = started(game);
			// A press that shows the prompt starts nothing, so next is null for it.
			if (next != null) {
				assertEquals(TamilAlphabets.class.getName(), next.getComponent().getClassName());
				homes++;
			}
		}
		AlertDialog review = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(review);
		assertTrue(homes > 0);
		// The prompt cannot be cancelled, so the user has to choose one of its buttons.
		assertFalse(shadowOf(review).isCancelable());
		assertEquals(game.getString(R.string.app_review), shadowOf(review).getMessage().toString());

		review.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted to the main looper before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = started(game);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse(game.getString(R.string.app_review_url)), store.getData());

		// Calls rateMe directly, after constructing AdUtils on the game, to check that the
		// negative button goes home.
		new AdUtils(game);
		AdUtils.rateMe();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TamilAlphabets.class.getName(), started(game).getComponent().getClassName());
	}

	/** Screens ask for child-directed banners; the Millennial view takes the AdMob view's place. */
	@Test
	@Config(qualifiers = "w1000dp-h800dp-xhdpi")
	public void millennialBannerTakesTheAdMobPlace() throws Exception {
		// Tile 2, cell 0, opens a quiz. Its banner and the memory game's are both requested as
		// child-directed.
		Activity quiz = AppFlow.open(2, 0);
		assertTrue(((AdView) quiz.findViewById(R.id.ad)).getLastRequest().isChildDirected());
		MemoryGame game = (MemoryGame) AppFlow.open(3, 0);
		AdView ad = (AdView) game.findViewById(R.id.ad);
		assertTrue(ad.getLastRequest().isChildDirected());

		// in a LinearLayout: the AdMob view's slot and layout params
		AppConstants.CHILD_DIRECTED = true;
		// Every test here calls setAdSize before initMMAdView.
		AdUtils.setAdSize(game, ad);
		AdUtils.initMMAdView(game);
		LinearLayout column = (LinearLayout) ad.getParent();
		assertSame(column, AdUtils.adViewFromXml.getParent());
		// The Millennial view takes the AdMob view's own LayoutParams object and its parent
		// column.
		assertSame(ad.getLayoutParams(), AdUtils.adViewFromXml.getLayoutParams());
		assertEquals(View.GONE, ad.getVisibility());
		assertEquals(View.VISIBLE, AdUtils.adViewFromXml.getVisibility());
		// The Millennial request carries children=yes while CHILD_DIRECTED is set.
		assertEquals("yes", AdUtils.adViewFromXml.getMMRequest().getMetaValues().get("children"));

		// back to AdMob
		AdUtils.initAdMobView(ad);
		// Switching back shows the AdMob view and hides the Millennial one, and the new AdMob
		// request is still child-directed.
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals(View.GONE, AdUtils.adViewFromXml.getVisibility());
		assertTrue(ad.getLastRequest().isChildDirected());

		// in a RelativeLayout: added at the bottom
		RelativeLayout box = new RelativeLayout(game);
		// A bare AdView inside a RelativeLayout, to cover the second kind of parent.
		AdView other = new AdView(game);
		box.addView(other);
		AdUtils.setAdSize(game, other);
		AdUtils.initMMAdView(game);
		assertSame(box, AdUtils.adViewFromXml.getParent());
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) AdUtils.adViewFromXml.getLayoutParams();
		// In a RelativeLayout the Millennial view is pinned to the bottom of the parent.
		assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(View.GONE, other.getVisibility());
	}

	/** The largest placement that fits the screen width: 728x90, 480x60, else 320x50. */
	@Test
	public void bannerSizeFollowsScreenWidth() throws Exception {
		// The 600 dp screen fits 480x60 but not 728x90, and the 360 dp screen fits only 320x50.
		String[] screens = { "w1000dp-h800dp-xhdpi", "w600dp-h900dp-xhdpi", "w360dp-h640dp-xhdpi" };
		int[][] sizes = { { 728, 90 }, { 480, 60 }, { 320, 50 } };
		for (int i = 0; i < screens.length; i++) {
			// The qualifiers apply to activities started after this call, so each pass opens a new
			// game.
			RuntimeEnvironment.setQualifiers(screens[i]);
			MemoryGame game = (MemoryGame) AppFlow.open(3, 0);
			AdUtils.setAdSize(game, (AdView) game.findViewById(R.id.ad));
			AdUtils.initMMAdView(game);
			// The screen string is the assertion message, which names the failing width.
			assertEquals(screens[i], sizes[i][0], AdUtils.adViewFromXml.getAdWidth());
			assertEquals(screens[i], sizes[i][1], AdUtils.adViewFromXml.getAdHeight());
		}
	}
}
