/*
 * Shows a grid for the category stored in AppConstants.SELECTED_CATEGORY and opens the matching
 * lesson activity when a cell is tapped. The tap handler does not pass data in the Intent. It
 * writes the tapped position into static AppConstants fields (SELECTED_BOOK, SELECTED_INDEX,
 * selectedIndex), and the launched activity reads them from there. The adapter, the click listener
 * and the action-bar title are reapplied in onResume, so they follow the category that is current
 * whenever the screen returns. Touches on a cell show that cell's label in a custom toast at the
 * top of the screen.
 */
package com.velmedex.tamillanguage;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ToddlerBooks extends SherlockActivity implements
		AdapterView.OnItemClickListener, View.OnTouchListener {
	GridView gridView;
	/**
	 * A single Toast is reused so that onTouch can cancel the label still on screen before it
	 * shows the next one.
	 */
	Toast toast;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated layout uses it.
        setTheme(SampleList.THEME);
		setContentView(R.layout.activity_grid_view_test);
		toast = new Toast(ToddlerBooks.this);

		gridView = (GridView) findViewById(R.id.grid_view);
		// Load the advertisement
		AdView ad = (AdView) findViewById(R.id.ad);
		ad.loadAd(new AdRequest.Builder()
				.tagForChildDirectedTreatment(true).build());

		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));	
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);

	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter is rebuilt on every resume, so a category changed while this screen was in
		// the background is shown when it comes back.
		gridView.setAdapter(new ImageAdapter(this));
		gridView.setOnItemClickListener(this);
		setActivityTitle();

	}

	/**
	 * Overridden without calling super, so nothing is written into outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * A category with no case here, such as AppConstants.WORDS, keeps whatever title the action
	 * bar already has.
	 */
	private void setActivityTitle() {
		switch (AppConstants.SELECTED_CATEGORY) {
		case AppConstants.BOOKS:
			getSupportActionBar().setTitle("Reading");
			break;
		case AppConstants.WRITING:
			getSupportActionBar().setTitle("Writing");
			break;
		case AppConstants.QUIZ:
			getSupportActionBar().setTitle("Quiz - Letter Sounds");
			break;
		case AppConstants.MEMORY_GAME:
			getSupportActionBar().setTitle("Memory Game");
			break;
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Share").setIcon(R.drawable.ic_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	/**
	 * The app icon starts TamilAlphabets as a new activity; Share opens a chooser with the app
	 * name as subject and share_msg as text. Both paths return true.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			Intent i = new Intent(ToddlerBooks.this, TamilAlphabets.class);
			startActivity(i);
		} else if(((String) item.getTitle()).equals("Share")) {
			Intent i = new Intent(Intent.ACTION_SEND); 

			i.setType("text/html");

			i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg));
			startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
		}
		return true;
	}


	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// SELECTED_BOOK is set for every category before the branch, because the started activity
		// picks its content from it; for example, WordsDetailsActivity uses it to choose a row of
		// sounds and titles.
		AppConstants.SELECTED_BOOK = position;
		switch (AppConstants.SELECTED_CATEGORY) {
		case AppConstants.BOOKS:
			launchBooks(position);				
			break;
		case AppConstants.WRITING:
			AppConstants.SELECTED_INDEX = position;
			AppConstants.selectedIndex = 0;
			Intent i;
			// In the writing category, cell 4 opens BlackBoard and every other cell opens
			// HandWriting.
			switch (position) {
			case 4:
				i = new Intent(getApplicationContext(),
						BlackBoard.class);
				break;
			default:
				i = new Intent(getApplicationContext(),
						HandWriting.class);
			}
			startActivity(i);
			break;
		case AppConstants.QUIZ:
			AppConstants.SELECTED_INDEX = position;
			i = new Intent(getApplicationContext(), Quiz.class);
			startActivity(i);
			break;	
			
		case AppConstants.MEMORY_GAME:
			AppConstants.SELECTED_INDEX = position;
			i = new Intent(getApplicationContext(), MemoryGame.class);
			startActivity(i);
			break;	
		case AppConstants.WORDS:
			// Words always start at the first page; the tapped cell reaches the next screen only
			// through SELECTED_BOOK.
			AppConstants.SELECTED_INDEX = 0;
			i = new Intent(getApplicationContext(), WordsDetailsActivity.class);
			startActivity(i);			
			break;	

		}

	}

	/**
	 * position is not read here; the book was already stored in SELECTED_BOOK by onItemClick, and
	 * the page is reset to 0.
	 */
	private void launchBooks(int position) {
		AppConstants.SELECTED_INDEX = 0;
		Intent i = new Intent(getApplicationContext(),
				BookDetailsActivity.class);
		startActivity(i);
	}

	private void launchQuiz(int position) {
		Intent i = null;
		switch (position) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			
			break;
		default:
			break;
		}
		startActivity(i);
	}

	/**
	 * Converts the touch point to a grid cell with pointToPosition and shows the label for that
	 * cell, chosen from the row picked by SELECTED_CATEGORY. It always returns true, so the event
	 * is consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		String[][] labels = { { "Alphabets", "Numbers", "Colors&Shapes", "Fruits",
				"Animals", "Vegetables", "School Bag", "Animal Sounds" },
				{ "English Rhymes", "Hindi Rhymes", "Telugu Rhymes",
						"Tamil Rhymes" } };

		int pos = gridView.pointToPosition((int) event.getX(),
				(int) event.getY());
		// Cells past the number of labels in the current row, for example the ninth cell of the
		// first row of eight, show no toast.
		if (pos < labels[AppConstants.SELECTED_CATEGORY].length) {
			toast.cancel();

			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.custom_toast,
					(ViewGroup) findViewById(R.id.toast_layout_root));

			TextView tv = (TextView) layout.findViewById(R.id.tvToast);
			tv.setText(labels[AppConstants.SELECTED_CATEGORY][pos]);
			toast.setGravity(Gravity.TOP, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();

		}
		return true;
	}

	
}
