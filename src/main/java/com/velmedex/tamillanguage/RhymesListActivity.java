package com.velmedex.tamillanguage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.keyes.youtube.OpenYouTubePlayerActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class RhymesListActivity extends SherlockActivity implements MenuItem.OnMenuItemClickListener, AdapterView.OnItemClickListener {
	private final String TAG = RhymesListActivity.class.toString();
	ListView listView;
	/**
	 * Sized to the whole catalogue, but only the first count slots are filled. rhymesList holds
	 * the trimmed copy of matching names in catalogue order, and playAll reads it.
	 */
	String[] rhymesName;
	private String[] rhymesList;
	ImageView playAll;
	private AssetManager mngr;
	TextView tv;
	private final int PLAY_ALL = 1, RESUME = 2;
	final Handler mHandler = new Handler();
	/**
	 * Backs the adapter. Each map has the single key "line1" holding a rhyme name, which
	 * onItemClick reads back.
	 */
	ArrayList<HashMap<String, String>> list;

	/**
	 * Populates first, then sets the title by concatenation, so a SELECTED_LANGUAGE of "Tamil"
	 * gives "Tamil Rhymes".
	 */
	final Runnable initValues = new Runnable() {
		public void run() {
			populateData();
			getSupportActionBar().setTitle(AppConstants.SELECTED_LANGUAGE + " Rhymes");
		}
	};

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate so the views inflated afterwards use it.
		setTheme(SampleList.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rhymes);

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.rtol);
		listView.setAnimation(anim);

		mngr = getAssets();

		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle("Rhymes");
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);
		// Makes the volume keys adjust the music stream this screen plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// onOptionsItemSelected identifies items by title, so these strings have to match the ones
		// compared there.
		menu.add("Play All").setIcon(R.drawable.playall).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add("Info").setIcon(R.drawable.info).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// A submenu with an empty title that lists AppConstants.PLAYERS. Choosing one of its
		// entries falls through to the final else in onOptionsItemSelected, which stores that
		// title as SELECTED_PLAYER.
		SubMenu subMenu1 = menu.addSubMenu("");
		for (String player : AppConstants.PLAYERS) {
			subMenu1.add(player);
		}
		MenuItem subMenu1Item = subMenu1.getItem();
		subMenu1Item.setIcon(R.drawable.dmenu1);
		subMenu1Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		subMenu1Item.setOnMenuItemClickListener(this);

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mHandler.post(initValues);
	}

	public boolean onMenuItemClick(MenuItem item) {
		return true;
	}

	/**
	 * Dispatches on the item title first and on the home id after that. Any item that matches none
	 * of these is treated as a player name.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (((String) item.getTitle()).equals("Refresh")) {
			AppConstants.REFRESH = true;
			Intent i = new Intent(this, TamilAlphabets.class);
			startActivity(i);
		} else if (((String) item.getTitle()).equals("Play All")) {
			AppConstants.PLAY_ALL = true;
			playAll();
		} else if (((String) item.getTitle()).equals("Info")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					"All Videos are streamed from YouTube and these are not published by the app developer. Streaming player can be changed from drop-down menu.")
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		} else if (item.getItemId() == android.R.id.home) {
			Intent i = new Intent(this, TamilAlphabets.class);
			startActivity(i);
		} else {
			AppConstants.SELECTED_PLAYER = (String) item.getTitle();
		}
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * The list is sorted, so a position does not index rhymesList. The rhyme is found by matching
	 * its name against the catalogue, by name only and not by language, and the first match wins
	 * because of the break.
	 */
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		String rhymeName = (String) ((HashMap) listView.getItemAtPosition(position)).get("line1");
		AppConstants.PLAY_ALL = false;
		for (int i = 0; i < AppConstants.rhymes.size(); i++) {
			RhymeDetails rhymeDetails = (RhymeDetails) AppConstants.rhymes.get(i);
			if (rhymeDetails.RHYME_NAME.equals(rhymeName)) {
				// PLAYERS[1] sends the link to whatever app handles ACTION_VIEW. Any other choice
				// uses the in-app YouTube player.
				if (AppConstants.SELECTED_PLAYER.equals(AppConstants.PLAYERS[1])) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(rhymeDetails.URL));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				} else {
					try {
			    		  // Stored before the player starts so the player side can read the
			    		  // current link from AppConstants.
			    		  AppConstants.URL = rhymeDetails.URL;
			        	   Intent lVideoIntent = new Intent(null, Uri.parse("ytv://" 
			        	     + extractYoutubeId(rhymeDetails.URL)), this, OpenYouTubePlayerActivity.class);
			        	    startActivity(lVideoIntent);
					} catch ( Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}

	}

	protected static String extractYoutubeId(String url) throws MalformedURLException {
	    String id = null;
	    String[] param = ( new URL(url) ).getQuery().split("&");
	    for (String row : param) {
	        String[] param1 = row.split("=");
	        if (param1[0].equals("v")) {
	            id = param1[1];
	        }
	    }
	    Log.d("####", id);
	    return id;
	}

	/**
	 * Builds rhymesUrls parallel to rhymesList and launches only the first entry. currentIndex 0
	 * marks the position within rhymesUrls.
	 */
	void playAll() {
		AppConstants.paused = true;
		// Parallel to rhymesList. A slot stays null if no catalogue entry has that name.
		AppConstants.rhymesUrls = new String[rhymesList.length];
		for (int i = 0; i < rhymesList.length; i++) {
			RhymeDetails rhymeDetails;
			for (int j = 0; j < AppConstants.rhymes.size(); j++) {
				rhymeDetails = (RhymeDetails) AppConstants.rhymes.get(j);
				if (rhymeDetails.RHYME_NAME.equals(rhymesList[i])) {
					AppConstants.rhymesUrls[i] = rhymeDetails.URL;
					break;
				}
			}
		}
		//  launch YouTube player
		try {
			// An empty rhymesList gives a zero-length array, which cancels Play All.
			if (AppConstants.rhymesUrls != null && AppConstants.rhymesUrls.length > 0) {
				AppConstants.currentIndex = 0;
				AppConstants.URL = AppConstants.rhymesUrls[0];
	    	   Intent lVideoIntent = new Intent(null, Uri.parse("ytv://" 
	    			   + extractYoutubeId(AppConstants.rhymesUrls[0])), this, OpenYouTubePlayerActivity.class);
	    	    startActivity(lVideoIntent);
	    	} else {
	    		AppConstants.PLAY_ALL = false;
	    	}
		} catch(Exception e) {
			// Clears both flags so that no Play All sequence continues after a failed start.
			AppConstants.PLAY_ALL = false;
			AppConstants.paused = false;
			e.printStackTrace();
		}
	}

	/**
	 * A null or empty catalogue sends the user back to the home screen and finishes this one.
	 * Otherwise it keeps only entries whose LANGUAGE equals SELECTED_LANGUAGE ignoring case.
	 */
	protected void populateData() {
		if (AppConstants.rhymes == null || AppConstants.rhymes.size() == 0) {
			Intent intent = new Intent(this, TamilAlphabets.class);
			startActivity(intent);
			finish();
		} else {
			int count = 0;
			rhymesName = new String[AppConstants.rhymes.size()];
			list = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < AppConstants.rhymes.size(); i++) {
				RhymeDetails rhymeDetails = (RhymeDetails) AppConstants.rhymes.get(i);
				if (rhymeDetails.LANGUAGE.equalsIgnoreCase(AppConstants.SELECTED_LANGUAGE)) {
					rhymesName[count] = rhymeDetails.RHYME_NAME;
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("line1", rhymeDetails.RHYME_NAME);
					list.add(item);
					count++;
				}
			}
			rhymesList = new String[count];
			System.arraycopy(rhymesName, 0, rhymesList, 0, count);
			// Fewer than 10 matches only shows a warning. The list is still built and displayed.
			if (count < 10) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Rhymes list is incorrect, Please select \"Update Rhymes\" from home screen")
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
			// Only the displayed list is sorted. rhymesList keeps catalogue order, so Play All
			// follows catalogue order, not screen order.
			Collections.sort(list, new Comparator() {
				public int compare(Object o1, Object o2) {
					HashMap l1 = (HashMap) o1;
					HashMap l2 = (HashMap) o2;
					return ((String) l1.get("line1")).compareToIgnoreCase((String) l2.get("line1"));
				}
			});
			// Binds each map's "line1" value to R.id.text1 in list_item.
			SimpleAdapter notes = new SimpleAdapter(this, list, R.layout.list_item, new String[] { "line1" }, new int[] {
					R.id.text1 });
			if (notes != null) {
				// Detaches the previous adapter before attaching the freshly built one.
				listView.setAdapter(null);
				listView.setAdapter(notes);
			}
		}
	}
}
