/*
 * Launches the home screen as a launcher would, prints its title and tile labels, checks that all
 * seven tiles have an image, and waits for the rhymes catalogue that the home screen parses in the
 * background.
 */
package com.velmedex.tamillanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a launcher does and prints its home screen; README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Test
	public void homeShowsSevenTilesAndParsesRhymes() throws Exception {
		TamilAlphabets home = AppFlow.home();
		GridView grid = (GridView) home.findViewById(R.id.home_grid);
		System.out.println("Home screen: " + home.getSupportActionBar().getTitle());
		assertEquals(7, grid.getAdapter().getCount());
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build each tile fresh, even those the grid has
			// not laid out.
			android.view.View tile = grid.getAdapter().getView(i, null, grid);
			String label = ((TextView) tile.findViewById(R.id.grid_item_text)).getText().toString();
			System.out.println("  tile " + (i + 1) + ": " + label);
			assertNotNull(((ImageView) tile.findViewById(R.id.grid_item_image)).getDrawable());
		}
		// The parse runs off the main thread, so this polls up to 100 times 50 ms, five seconds in
		// all, for at least ten rhymes.
		for (int i = 0; i < 100 && (AppConstants.rhymes == null || AppConstants.rhymes.size() < 10); i++) {
			Thread.sleep(50);
		}
		assertTrue(AppConstants.rhymes.size() >= 10);
	}
}
