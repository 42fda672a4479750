/*
 * Pages through word pictures for the group chosen in AppConstants.SELECTED_BOOK and plays a
 * matching mp3 from assets each time a page is selected. The play button starts a background
 * thread. Every five seconds that thread posts to the handler, and the handler moves the pager and
 * plays the sound on the UI thread. The thread, handler and pager callbacks share the static
 * AppConstants.SELECTED_INDEX and AppConstants.playing fields. onPause stops the thread and shuts
 * down text-to-speech. onDestroy releases the media player and unregisters the screen receiver.
 */
package com.velmedex.tamillanguage;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class WordsDetailsActivity extends SherlockActivity implements
		ViewPager.OnPageChangeListener, TextToSpeech.OnInitListener, View.OnClickListener,
		MediaPlayer.OnCompletionListener {

	ViewPager myPager;
	MyWordsAdapter adapter;
	LinearLayout ll;
	private TextToSpeech mTts;
	boolean initialized = false;
	private static final int MY_DATA_CHECK_CODE = 1;
	/**
	 * Set to false when the user declines to install text-to-speech voice data.
	 */
	private boolean downloadtts = true;
	TextView letterName;
	Display display;
	private ImageView play;
	private MediaPlayer mMediaPlayer;
	/**
	 * Copy of the current page used by handler message 0; message 1 reads
	 * AppConstants.SELECTED_INDEX instead.
	 */
	int selectedIndex;
	
	/**
	 * One row for each SELECTED_BOOK and one entry for each page. The trailing empty string marks
	 * a final page with no audio, which playSound skips because it is shorter than 4 characters.
	 * The rows have 14, 15, 14 and 11 entries.
	 */
	String[][] sounds = {
						{"mf1.mp3","mf2.mp3","mf3.mp3","mf4.mp3","mf5.mp3","mf6.mp3","mf7.mp3","mf8.mp3",
						"mf9.mp3","mf10.mp3","mf11.mp3","mf12.mp3","mf13.mp3",""},
						{"ma1.mp3","ma2.mp3","ma3.mp3","ma4.mp3","ma5.mp3","ma6.mp3","ma7.mp3","ma8.mp3","ma9.mp3","ma10.mp3",
						"ma11.mp3","ma12.mp3","ma13.mp3","ma14.mp3",""},
						{"mb1.mp3","mb2.mp3","mb3.mp3","mb4.mp3","mb5.mp3","mb6.mp3","mb7.mp3","mb8.mp3","mb9.mp3","mb10.mp3",
						"mb11.mp3","mb13.mp3","mb14.mp3",""},
						{"tp1.mp3","tp2.mp3","tp3.mp3","tp4.mp3","tp5.mp3","tp6.mp3","tp7.mp3","tp8.mp3","tp9.mp3","tp10.mp3",""}					
					};
	
	/**
	 * Action-bar titles, indexed by SELECTED_BOOK in the same order as the rows of sounds.
	 */
	String[] titles = {"Fruits","Animals","Birds","Body Parts"};
	

	private boolean firstItem = true;
	private BroadcastReceiver mReceiver;
	private Thread autoPlay;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        setTheme(SampleList.THEME);
		setContentView(R.layout.book_details);

		adapter = new MyWordsAdapter(this);
		myPager = (ViewPager) findViewById(R.id.myfivepanelpager);
		ll = (LinearLayout) findViewById(R.id.ll);
		myPager.setAdapter(adapter);
		play = (ImageView) findViewById(R.id.play);
		play.setOnClickListener(this);
		// The static flag is cleared so that the play button starts in the not-playing state.
		AppConstants.playing = false;
		
		// Load the advertisement
		AdView ad = (AdView) findViewById(R.id.ad);
		ad.loadAd(new AdRequest.Builder()
				.tagForChildDirectedTreatment(true).build());

		// Only book 0 keeps a previous non-negative page. For example, book 0 with index 3 opens
		// on page 3, while book 2 with index 3 opens on page 0.
		if (AppConstants.SELECTED_BOOK == 0 && AppConstants.SELECTED_INDEX < 0) {
			AppConstants.SELECTED_INDEX = 0;
		} else if(AppConstants.SELECTED_BOOK != 0) {
			AppConstants.SELECTED_INDEX = 0;
		}
				
		myPager.setCurrentItem(AppConstants.SELECTED_INDEX);
		myPager.setOnPageChangeListener(this);
		selectedIndex = AppConstants.SELECTED_INDEX;
		 
		// The pager moved before the listener was attached, so onPageSelected did not fire; this
		// message plays the opening page's sound.
		handler.sendEmptyMessage(0);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));	
		getSupportActionBar().setTitle(titles[AppConstants.SELECTED_BOOK]);
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		// The volume keys adjust the music stream that MediaPlayer uses while this activity is in
		// front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	
		//Added to handle the screen lock..
		try {
			// Listens for screen on, screen off and unlock broadcasts; any registration failure is
			// swallowed and the activity carries on without the receiver.
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
	        filter.addAction(Intent.ACTION_SCREEN_OFF);
	        filter.addAction(Intent.ACTION_USER_PRESENT);
	        mReceiver = new ScreenReceiver();
	        registerReceiver(mReceiver, filter);
		} catch(Exception e) {			
		}

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Share").setIcon(R.drawable.ic_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Intent i = new Intent(WordsDetailsActivity.this, TamilAlphabets.class);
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

	public void onResume() {

		super.onResume();
		// A negative book or page means there is nothing valid to show, so the activity closes.
		if (AppConstants.SELECTED_BOOK < 0 || AppConstants.SELECTED_INDEX < 0) {
			finish();
		}	
		ll.setBackgroundResource(R.drawable.frame0);		

	}

	public void onPause() {
		super.onPause();
		if (mTts != null) {
			mTts.shutdown();
		}
		
		// Clearing the flag and waking the auto-play thread from its 5-second sleep makes it leave
		// its loop at once.
		AppConstants.playing = false;
		if (autoPlay != null)
			autoPlay.interrupt();
	}

	protected void onDestroy() {
		super.onDestroy();
		if (mMediaPlayer != null)
			mMediaPlayer.release();
		// The exception is swallowed so that destroy still completes if the receiver was never
		// registered.
		try {
			unregisterReceiver(mReceiver);
		} catch(Exception e) {
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Handles the result of the voice-data check started by initialize. On a pass it creates the
	 * US-English TextToSpeech; otherwise it asks whether to launch the platform's voice-data
	 * installer.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == MY_DATA_CHECK_CODE) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				mTts = new TextToSpeech(this, this);
				mTts.setLanguage(Locale.US);

			} else {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);

				dialog.setMessage(getResources().getString(R.string.ttsinstall))
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										Intent installIntent = new Intent();
										installIntent
												.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
										startActivity(installIntent);

									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										downloadtts = false;
										dialog.cancel();

									}
								});
				AlertDialog alert = dialog.create();
				alert.setTitle("Confirmation");

				alert.show();

			}
		}
	}

	protected void initialize() {
		// Check that the TTS data is installed
		Intent checkIntent = new Intent();
		checkIntent
				.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);

	}


	@Override
	public void onInit(int status) {
	
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int pos) {
		AppConstants.SELECTED_INDEX = pos;
		selectedIndex = pos;
		// The last index is the empty-sound page, so it sets up the shared AdUtils once instead of
		// playing audio.
		if(pos == sounds[AppConstants.SELECTED_BOOK].length-1){
			//Last page reached -- set up the ad helper if needed --
			if(AppConstants.adUtils == null){
				AppConstants.adUtils = new AdUtils(this);
			}			
		} else{
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Runs on the main thread, which lets the auto-play thread change the pager and the button
	 * icon through messages. Message 0 plays the current page, 1 moves to SELECTED_INDEX and plays
	 * it, and 2 shows stop or play according to AppConstants.playing.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0: playSound(sounds[AppConstants.SELECTED_BOOK][selectedIndex],true);
				break;
			case 1: myPager.setCurrentItem(AppConstants.SELECTED_INDEX);				
					playSound(sounds[AppConstants.SELECTED_BOOK][AppConstants.SELECTED_INDEX],true);
				break;
			case 2: 
				if(AppConstants.playing == true){
					play.setImageResource(R.drawable.stop);
				} else{
					play.setImageResource(R.drawable.play);
				}
				break;
				
			}
		}
	};


	/**
	 * Any previous player is stopped and released before a new one is created, so only one clip
	 * sounds at a time. The loop flag only decides whether this activity is registered as the
	 * completion listener.
	 */
	public void playSound(String sound, boolean loop) {
		if(sound.trim().length() < 4) //Dummy check
			return;
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			}
			// openFd gives an offset and length inside the packaged APK, and both are passed to
			// setDataSource to play just that entry. The descriptor is closed before prepare.
			AssetFileDescriptor descriptor = getAssets().openFd(sound);
			long start = descriptor.getStartOffset();
			long end = descriptor.getLength();

			mMediaPlayer = new MediaPlayer();
			
			if(loop == true){
				mMediaPlayer.setOnCompletionListener(this);
			}
			
			mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), start,
					end);
			descriptor.close();
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

	@Override
	public void onClick(View v) {
		if (v == play) {	
			// The first tap starts auto-play and a second tap stops it. The icon message at the
			// end runs for both cases.
			if(AppConstants.playing == false){
		    	AppConstants.playing = true;
		    	autoPlay = new Thread(){
		    		public void run() {
		    			// The loop advances while the page is before the empty last entry. For
		    			// example, with the 14-entry Birds row it shows pages 0 to 12 and stops
		    			// when the index reaches 13. It also stops at once when playing is cleared
		    			// or AppConstants.SCREEN_ON is false.
		    			while(AppConstants.SELECTED_INDEX < sounds[AppConstants.SELECTED_BOOK].length-1 && AppConstants.playing==true && AppConstants.SCREEN_ON == true) { 
				    		//Send a message so that it can be animated..
				    		handler.sendEmptyMessage(1);
				    		//Sleep for 5 secs.. 
				    		try {
								Thread.sleep(5000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
				    		AppConstants.SELECTED_INDEX++;				    		
				    	}
		    			AppConstants.playing = false;		    					    			
		    			handler.sendEmptyMessage(2);
		    			// The index is only reset when it has gone past the end of the row;
		    			// stopping on the empty last page leaves it there.
		    			if(AppConstants.SELECTED_INDEX >= sounds[AppConstants.SELECTED_BOOK].length){//Reset the SELECTED INDEX to zero
		    				AppConstants.SELECTED_INDEX = 0;
		    			}
		    		};
		    	};
		    	autoPlay.start();
			} else{
		    	AppConstants.playing = false;
		    	autoPlay.interrupt();
		    }
			handler.sendEmptyMessage(2);
			
		}

	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		
	}

	

}
