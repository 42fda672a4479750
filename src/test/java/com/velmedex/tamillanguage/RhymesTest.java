/*
 * Tests the rhymes screen on the catalogue the home screen parses into AppConstants.rhymes, or on
 * a list set directly. It checks filtering by the selected language, sorted rows, the player a tap
 * starts, Play All, the Info and warning dialogs, the return home on an empty list, and pulling
 * the v parameter out of a watch URL. The screen reads language, player and Play All from static
 * AppConstants fields, so each test starts from the same values.
 */
package com.velmedex.tamillanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.keyes.youtube.OpenYouTubePlayerActivity;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RhymesTest {

	@Before
	public void reset() {
		// Clearing rhymes makes rhymesScreen wait for a fresh parse instead of using a list left
		// by another test.
		AppConstants.rhymes = null;
		AppConstants.SELECTED_LANGUAGE = "Tamil";
		AppConstants.SELECTED_PLAYER = "Custom";
		AppConstants.PLAY_ALL = false;
	}

	/** Home, wait for its parse of assets/rhymes.xml (17 rhymes), then the Rhymes tile. */
	private static RhymesListActivity rhymesScreen() throws Exception {
		TamilAlphabets home = AppFlow.home();
		// Waits up to five seconds, 100 polls of 50 ms, for the full seventeen-rhyme parse before
		// tapping tile 5.
		for (int i = 0; i < 100 && (AppConstants.rhymes == null || AppConstants.rhymes.size() < 17); i++) {
			Thread.sleep(50);
		}
		AppFlow.tap((AdapterView<?>) home.findViewById(R.id.home_grid), 5);
		RhymesListActivity rhymes = (RhymesListActivity) AppFlow.next(home);
		shadowOf(Looper.getMainLooper()).idle();
		return rhymes;
	}

	private static String row(ListView list, int position) {
		// A fresh row view per position, so rows the list has not laid out can be read too.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.text1)).getText().toString();
	}

	@Test
	public void tileListsTamilRhymesSortedAndTapPlaysInChosenPlayer() throws Exception {
		RhymesListActivity rhymes = rhymesScreen();
		ListView list = (ListView) rhymes.findViewById(R.id.listView);
		// Only the fourteen Tamil rhymes of the seventeen are listed.
		assertEquals(14, list.getAdapter().getCount());
		assertEquals("Aattukkutti Odudhu", row(list, 0));
		assertEquals("Yaanai Varugudhu", row(list, 13));
		// Each row must sort strictly before the next, ignoring case, so the list is ascending
		// with no repeated names.
		for (int i = 1; i < 14; i++) {
			assertTrue(row(list, i - 1).compareToIgnoreCase(row(list, i)) < 0);
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With the "Custom" player selected, a tap starts the in-app player activity with a URI
		// built from the rhyme's id.
		AppFlow.tap(list, 0);
		Intent play = shadowOf(rhymes).getNextStartedActivity();
		assertEquals(OpenYouTubePlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("ytv://vbRysUiB9oz", play.getDataString());

		// Choosing the other player in the menu makes the same tap open a plain ACTION_VIEW of the
		// watch URL.
		rhymes.onOptionsItemSelected(AppFlow.item("YouTube", 0));
		AppFlow.tap(list, 0);
		Intent view = shadowOf(rhymes).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://www.youtube.com/watch?v=vbRysUiB9oz", view.getDataString());
	}

	@Test
	public void playAllStartsCatalogueFirstAndInfoShowsDialog() throws Exception {
		RhymesListActivity rhymes = rhymesScreen();
		rhymes.onOptionsItemSelected(AppFlow.item("Play All", 0));
		assertTrue(AppConstants.PLAY_ALL);
		// Play All starts playback at the first entry and fills rhymesUrls with all fourteen, the
		// last one included.
		assertEquals("ytv://tmKXPDZpAem", shadowOf(rhymes).getNextStartedActivity().getDataString());
		assertEquals(14, AppConstants.rhymesUrls.length);
		assertNotNull(AppConstants.rhymesUrls[13]);

		rhymes.onOptionsItemSelected(AppFlow.item("Info", 0));
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(info);
		assertTrue(info.isShowing());
		assertTrue(shadowOf(info).getMessage().toString().startsWith("All Videos are streamed from YouTube"));
	}

	@Test
	public void extractYoutubeIdFindsVAnywhereInTheQuery() throws Exception {
		// The id is found whether v comes first, in the middle or last in the query, and it ends
		// at the next & or at the end.
		assertEquals("abc123", RhymesListActivity.extractYoutubeId("https://www.youtube.com/watch?v=abc123&t=5"));
		assertEquals("mid_42", RhymesListActivity.extractYoutubeId("https://www.youtube.com/watch?feature=x&v=mid_42&list=PL"));
		assertEquals("last-7", RhymesListActivity.extractYoutubeId("https://www.youtube.com/watch?feature=x&t=5&v=last-7"));
	}

	private static RhymeDetails rhyme(String name, String language) {
		RhymeDetails r = new RhymeDetails();
		r.RHYME_NAME = name;
		r.LANGUAGE = language;
		// The id in the URL is the rhyme's name, so each test rhyme gets a predictable id.
		r.URL = "https://www.youtube.com/watch?v=" + name;
		return r;
	}

	@Test
	public void shortCatalogueWarnsButListsAndEmptyOneGoesHome() throws Exception {
		Vector<RhymeDetails> few = new Vector<RhymeDetails>();
		few.add(rhyme("b", "Tamil"));
		few.add(rhyme("e", "English"));
		// The lowercase "tamil" entry is still listed, so the language match ignores case; "a"
		// then sorts before "b" and the English one is left out.
		few.add(rhyme("a", "tamil"));
		AppConstants.rhymes = few;
		// Three rhymes are too few, so the screen warns but still lists what it has.
		RhymesListActivity rhymes = Robolectric.buildActivity(RhymesListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(warning.isShowing());
		assertTrue(shadowOf(warning).getMessage().toString().startsWith("Rhymes list is incorrect"));
		ListView list = (ListView) rhymes.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("a", row(list, 0));

		AppConstants.rhymes = new Vector<RhymeDetails>();
		// With no rhymes, the screen starts the home screen and finishes itself.
		RhymesListActivity empty = Robolectric.buildActivity(RhymesListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TamilAlphabets.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
		assertTrue(empty.isFinishing());
	}
}
