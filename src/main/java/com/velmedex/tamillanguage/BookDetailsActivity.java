/*
 * Shows one book's pages in a swipeable pager and sets up the screen around it: the theme, a
 * hidden play button, a child-directed banner, and an action bar with the book's title, a home
 * icon and a Share action. onCreate must give the pager its adapter before jumping to the start
 * page. The home icon goes back to TamilAlphabets, and Share opens the system chooser with the
 * app's name and share message.
 */
package com.velmedex.tamillanguage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Pages through the letters of book AppConstants.SELECTED_BOOK with MyPagerAdapter, starting at
 * page AppConstants.SELECTED_INDEX.
 */
public class BookDetailsActivity extends SherlockActivity {

	ViewPager myPager;
	MyPagerAdapter adapter;

	/**
	 * Indexed by AppConstants.SELECTED_BOOK, so that value must be 0, 1 or 2, or onCreate throws
	 * ArrayIndexOutOfBoundsException.
	 */
	String[] titles = {"Vowels","Consonants","Ka Kaa Ki"};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme has to be set before setContentView, because the layout takes its styling from
		// the theme at inflation time.
		setTheme(SampleList.THEME);
		setContentView(R.layout.book_details);

		adapter = new MyPagerAdapter(this);
		myPager = (ViewPager) findViewById(R.id.myfivepanelpager);
		myPager.setAdapter(adapter);
		// The play button belongs to the words books; letters have no auto-play.
		findViewById(R.id.play).setVisibility(View.GONE);

		// Load the advertisement
		AdView ad = (AdView) findViewById(R.id.ad);
		ad.loadAd(new AdRequest.Builder()
				.tagForChildDirectedTreatment(true).build());

		// This runs after setAdapter because a ViewPager with no adapter ignores setCurrentItem.
		// An index past the last page is clamped to the last page.
		myPager.setCurrentItem(AppConstants.SELECTED_INDEX);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle(titles[AppConstants.SELECTED_BOOK]);
		getSupportActionBar().setIcon(R.drawable.home);
		// With the home button enabled, a tap on the icon reaches onOptionsItemSelected as
		// android.R.id.home.
		getSupportActionBar().setHomeButtonEnabled(true);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// The title "Share" is also the key that onOptionsItemSelected matches, so the two strings
		// must change together.
		menu.add("Share").setIcon(R.drawable.ic_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Intent i = new Intent(BookDetailsActivity.this, TamilAlphabets.class);
			startActivity(i);
		} else if(((String) item.getTitle()).equals("Share")) {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg));
			startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
		}
		// Returns true for every item, unknown ones included, so no item is passed on to other
		// handlers.
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
}
