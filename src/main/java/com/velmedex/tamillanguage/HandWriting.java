/*
 * Runs the letter-writing screen. It reads the current row and item from
 * AppConstants.SELECTED_INDEX and selectedIndex and shows them on a MyBoardPanel, which calls back
 * for the letter, size, line gap and speed. Each item is voiced from a bundled mp3 in rows 1 and
 * 2, or through TextToSpeech in the other rows. Previous and next step through a row, and most
 * clicks reset the board and replay the item's sound. The speech engine exists only after the
 * data-check activity returns a pass, so the speak calls in onClick first check mTts for null.
 * onStop releases the engine and the player, and onResume brings sound back and clears the board.
 */
package com.velmedex.tamillanguage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.Locale;

/**
 * Acts as the listener for its own buttons, the colour grid, both seek bars, the colour picker and
 * the speech engine, so each callback below checks which view or request fired it.
 */
public class HandWriting extends SherlockActivity implements
		OnClickListener, OnItemClickListener, OnTouchListener,
		TextToSpeech.OnInitListener, SeekBar.OnSeekBarChangeListener,
		ColorPickerDialog.OnColorChangedListener {

	ImageView clear, colorPicker, previous, next;
	MyBoardPanel mgp;
	/**
	 * Spacing handed out through getLineGap; onStopTrackingTouch sets it to 75, 125 or 225 from
	 * the speed bar.
	 */
	private int lineGap = 125;
	private GridView gridView;
	private LinearLayout ll2;
	ImageView play, record, stopRecording, accel, decel;
	private boolean paused = false;
	private MediaPlayer mMediaPlayer;

	/**
	 * Swaps the arrow images: message 1 when the last item of a row is reached, 2 at the first
	 * item and 3 in between, as sent by updateNavigation.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				next.setImageResource(R.drawable.next1);
				break;

			case 2:
				previous.setImageResource(R.drawable.previous1);
				break;

			case 3:
				previous.setImageResource(R.drawable.previous);
				next.setImageResource(R.drawable.next);
				break;
			}
		};
	};

	/**
	 * Indexed as letters[SELECTED_INDEX][selectedIndex] by getSelectedLetter. Row 1 holds twelve
	 * vowels and row 2 eighteen consonants, each followed by an empty entry that lines up with the
	 * empty last entry of the same row in labels.
	 */
	private String[][] letters = { {}, { "அ", "ஆ", "இ", "ஈ", "உ", "ஊ", "எ", "ஏ", "ஐ",
			"ஒ", "ஓ", "ஔ", "" }, { "க்", "ங்", "ச்", "ஞ்", "ட்", "ண் ", "த்", "ந்", "ப்",
			"ம்", "ய்", "ர்", "ல்", "வ்", "ழ்", "ள்", "ற்", "ன்", "" }, {}, {} };

	private int sizes[][] = { {},
			{ 200, 178, 77, 75, 85, 85, 80, 85, 120, 120, 120, 120, 0 }, // vowels
			{ 92, 94, 105, 109, 112, 179, 174, 184, 0, 190, 188, 197, 185, 193,
					225, 187, 195, 210, 228, 176, 208, 205, 221, 162, 205, 192,
					164, 223, 200, 174, 228, 216, 193, 156, 192, 211, 0 } }; // consonants

	/**
	 * Rows 0 and 3 hold names that are spoken and used as titles, and rows 1 and 2 hold asset file
	 * names for playSound in the same order as the letters rows. The bounds checks in onResume and
	 * onClick use these row lengths.
	 */
	private String labels[][] = {
			{ "Sleeping Line", "Standing Line", "Slanting Line",
					"Slanting Line", "Curves" },
			{ "a1.mp3", "a2.mp3", "a3.mp3", "a4.mp3", "a5.mp3", "a6.mp3",
					"a7.mp3", "a8.mp3", "a9.mp3", "a10.mp3", "a11.mp3",
					"a12.mp3", "" },
			{ "k1.mp3", "k2.mp3", "k3.mp3", "k4.mp3", "k5.mp3", "k6.mp3",
					"k7.mp3", "k8.mp3", "k9.mp3", "k10.mp3", "k11.mp3",
					"k12.mp3", "k13.mp3", "k14.mp3", "k15.mp3", "k16.mp3",
					"k17.mp3", "k18.mp3", "" }, // consonants
			new String[] { "Triangle", "Rectangle", "Square", "Circle", "Oval" },
			new String[] { "Drawing" } };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(SampleList.THEME);
		setContentView(R.layout.activity_main);
		mgp = (MyBoardPanel) findViewById(R.id.gameView1);
		mgp.setActivity(this);
		gridView = (GridView) findViewById(R.id.grid_view);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		// The speed bar runs from 0 to 6 and starts at 2, and the pen bar runs from 0 to 14 and
		// starts at 3. Neither value is applied until the user releases a bar in
		// onStopTrackingTouch.
		animRate = (SeekBar) findViewById(R.id.animRate);
		animRate.setMax(6);
		animRate.setProgress(2);
		strokeWidth = (SeekBar) findViewById(R.id.penScale);
		strokeWidth.setMax(14);
		strokeWidth.setProgress(3);
		strokeWidth.setOnSeekBarChangeListener(this);
		animRate.setOnSeekBarChangeListener(this);

		AdView ad = (AdView) findViewById(R.id.ad);
		// Builds the ad request with child-directed treatment tagged.
		AdRequest adRequest = new AdRequest.Builder()
				.tagForChildDirectedTreatment(true).build();
		ad.loadAd(adRequest);
		
		 play = (ImageView) findViewById(R.id.play);
		 play.setOnClickListener(this);
		 stopRecording = (ImageView) findViewById(R.id.stop_recording);
		 stopRecording.setOnClickListener(this);
		
		 record = (ImageView) findViewById(R.id.record);
		 record.setOnClickListener(this);
		
		// The picker starts on blue; onTouch makes a fresh picker each time the grid opens one.
		mPaint = new Paint();
		mPaint.setColor(Color.BLUE);
		cpd = new ColorPickerDialog(this, this, mPaint.getColor());
		cpd.getWindow().getAttributes().gravity = Gravity.CENTER;

		gridView.setAdapter(new CanvasColorsAdapter(this));
		gridView.setOnTouchListener(this);

		next = (ImageView) findViewById(R.id.next);
		next.setOnClickListener(this);
		previous = (ImageView) findViewById(R.id.previous);
		previous.setOnClickListener(this);

		accel = (ImageView) findViewById(R.id.accel);
		accel.setOnClickListener(this);
		decel = (ImageView) findViewById(R.id.decel);
		decel.setOnClickListener(this);

		accel.setHapticFeedbackEnabled(true);
		decel.setHapticFeedbackEnabled(true);

		colorPicker = (ImageView) findViewById(R.id.colorPicker);
		colorPicker.setOnClickListener(this);
		clear = (ImageView) findViewById(R.id.clear);
		clear.setOnClickListener(this);
		handler.sendEmptyMessage(0);
		
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle("Alphabets Writing");
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);
		// The hardware volume keys then adjust the music stream, which the MediaPlayer letter
		// sounds use.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Help")
				.setIcon(R.drawable.help)
				.setShowAsAction(
						MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add("Share")
				.setIcon(R.drawable.ic_share)
				.setShowAsAction(
						MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			Intent i = new Intent(this, TamilAlphabets.class);
			startActivity(i);

		} else if (((String) item.getTitle()).equals("Share")) {

			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_SUBJECT,
					getResources().getString(R.string.app_name));
			i.putExtra(Intent.EXTRA_TEXT,
					getResources().getString(R.string.share_msg));
			startActivity(Intent.createChooser(i,
					getResources().getString(R.string.app_name)));

		} else if (((String) item.getTitle()).equals("Help")) {
			// The help dialog is built on first use and kept, so later taps only show it again;
			// tapping the full-screen image dismisses it.
			if (dialog == null) {
				dialog = new Dialog(this);

				Display display = getWindowManager().getDefaultDisplay();
				ImageButton iv = new ImageButton(this);
				iv.setImageResource(R.drawable.help_writing);
				iv.setAdjustViewBounds(true);
				iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				iv.setMinimumHeight(display.getHeight());
				iv.setMinimumWidth(display.getWidth());
				dialog.setTitle("Help");
				dialog.setContentView(iv);

			}
			dialog.show();
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();
		mgp.stopAnimation();
		// onResume checks this flag to clear the board once after the screen comes back.
		paused = true;
		Log.d("####", "Stop");
		// The engine is made again by the data check that onResume runs; onResume also plays the
		// letter's sound again.
		if (mTts != null) {
			mTts.shutdown();
			mTts = null;
			downloadtts = true;
		}
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	
		// Clamps the row to 0..4, the rows of labels, and the item to that row's length, so the
		// lookups below stay in bounds; for example, selectedIndex 15 in row 1 (13 entries)
		// becomes 0.
		if (AppConstants.SELECTED_INDEX >= labels.length
				|| AppConstants.SELECTED_INDEX < 0) {
			AppConstants.SELECTED_INDEX = 0;
		}
		if (AppConstants.selectedIndex >= labels[AppConstants.SELECTED_INDEX].length) {
			AppConstants.selectedIndex = 0;
		}
		setTitle();

		// Rows 1 and 2 replay the current mp3 each time the screen resumes; the other rows go
		// through the text-to-speech data check instead.
		if (AppConstants.SELECTED_INDEX == 1 || AppConstants.SELECTED_INDEX == 2) {
			playSound(labels[AppConstants.SELECTED_INDEX][AppConstants.selectedIndex]);

		} else {

			// The TTS data check runs once, and again after onStop has shut the engine down.
			// Refusing the install keeps it off.
			if (downloadtts) {
				downloadtts = false;
				initialize();
			}

		}

		// Rows with letter sounds keep the speed buttons and hide ll2; every other row hides play,
		// record and both speed buttons.
		if (AppConstants.SELECTED_INDEX == 1
				|| AppConstants.SELECTED_INDEX == 2
				|| AppConstants.SELECTED_INDEX == 5) {

			ll2.setVisibility(View.INVISIBLE);
			accel.setVisibility(View.VISIBLE);
			decel.setVisibility(View.VISIBLE);
		} else {
			play.setVisibility(View.GONE);
			record.setVisibility(View.GONE);
			accel.setVisibility(View.GONE);
			decel.setVisibility(View.GONE);
		}

		if (paused) {
			mgp.resetDrawing();
			mgp.resetCanvas();
			paused = false;
		}
	}

	/**
	 * Saves nothing, not even the base view state, since super is not called.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	public void setTitle() {

		// Row 4 matches no case, so the title already shown stays.
		switch (AppConstants.SELECTED_INDEX) {

		case 1:
		case 5:
			getSupportActionBar().setTitle("Vowels Writing");
			break;

		case 2:
			getSupportActionBar().setTitle("Consonants Writing");
			break;

		case 0:
		case 3:
			getSupportActionBar()
					.setTitle(
							labels[AppConstants.SELECTED_INDEX][AppConstants.selectedIndex]);
			break;
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.previous:

			// Stops at the first item; updateNavigation then picks the arrow images.
			if (AppConstants.selectedIndex > 0) {
				AppConstants.selectedIndex--;
				setTitle();
				updateNavigation();
			}
			break;

		case R.id.next:

			// Moves on only while below the row's last index. Once the last item is reached, and
			// on later presses there, an AdUtils is created if none is yet kept in AppConstants.
			if (AppConstants.selectedIndex < labels[AppConstants.SELECTED_INDEX].length - 1) {
				AppConstants.selectedIndex++;
				setTitle();
				updateNavigation();
				if (AppConstants.selectedIndex == (labels[AppConstants.SELECTED_INDEX].length - 1)
						&& AppConstants.SELECTED_INDEX != 0
						&& AppConstants.SELECTED_INDEX != 3) {
					try {
						if (AppConstants.adUtils == null) {

							AppConstants.adUtils = new AdUtils(this);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				updateNavigation();

				try {
					if (AppConstants.adUtils == null) {

						AppConstants.adUtils = new AdUtils(this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			break;

		case R.id.decel:
			// Speed steps by 10 between 10 and 100, and FRAME_PERIOD = 1000 / fps, so 30 gives 33
			// ms and one decel press gives 20 and 50 ms. A press at the limit hides that button
			// until the other one is pressed. The return skips the board reset and sound below.
			if (fps > 10) {
				fps = fps - 10;
				DrawThread.FRAME_PERIOD = 1000 / fps;
				if (!accel.isShown()) {
					accel.setVisibility(View.VISIBLE);
				}
				decel.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				return;
			} else {
				decel.setVisibility(View.GONE);
				return;
			}

		case R.id.accel:
			if (fps < 100) {
				fps = fps + 10;
				DrawThread.FRAME_PERIOD = 1000 / fps;
				if (!decel.isShown())
					decel.setVisibility(View.VISIBLE);
				accel.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

				return;
			} else {

				accel.setVisibility(View.GONE);
				return;
			}
		case R.id.colorPicker:
			cpd.show();
			break;

		case R.id.play:
			AppConstants.tracePlaying = true;
			mgp.playTrace();
			break;

		case R.id.stop_recording:
			stopRecording.setVisibility(View.GONE);
			record.setVisibility(View.VISIBLE);
			mgp.stopRecording();
			AppConstants.traceRecording = false;
			break;
		case R.id.record:
			// The flag is set before asking the board to record. The record button is swapped for
			// stop only when startRecording returns true; otherwise the flag stays set.
			AppConstants.traceRecording = true;
			if (mgp.startRecording()) {

				record.setVisibility(View.GONE);
				stopRecording.setVisibility(View.VISIBLE);
			}

			break;

		case R.id.clear:
			mgp.resetDrawing();
			break;

		}

		// Every button except play, record and stop clears the board, including next and previous,
		// so a new letter starts blank; accel and decel have already returned.
		if (v.getId() != R.id.play && v.getId() != R.id.record
				&& v.getId() != R.id.stop_recording) {
			mgp.resetDrawing();
			mgp.resetCanvas();
		}

		// Clear and the colour picker stay silent. Other buttons replay the item, from its mp3 in
		// rows 1 and 2 or by speech with "?" appended, flushing anything still queued. Speech is
		// skipped while mTts is null.
		if (v.getId() != R.id.clear && v.getId() != R.id.colorPicker) {
			if (AppConstants.SELECTED_INDEX == 1
					|| AppConstants.SELECTED_INDEX == 2) {

				playSound(labels[AppConstants.SELECTED_INDEX][AppConstants.selectedIndex]);
			} else {

				if (mTts != null) {
					if (AppConstants.SELECTED_INDEX == 0
							|| AppConstants.SELECTED_INDEX == 3)
						mTts.speak(
								labels[AppConstants.SELECTED_INDEX][AppConstants.selectedIndex]
										+ "?", TextToSpeech.QUEUE_FLUSH, null);
					else
						mTts.speak(
								labels[AppConstants.SELECTED_INDEX][AppConstants.selectedIndex]
										+ "?", TextToSpeech.QUEUE_FLUSH, null);
				}

			}
		}

	}

	private void updateNavigation() {

		// A row with a single entry, such as row 4, counts as last, so message 1 is sent.
		if (AppConstants.selectedIndex == (labels[AppConstants.SELECTED_INDEX].length - 1)) {
			handler.sendEmptyMessage(1);
		} else if (AppConstants.selectedIndex == 0) {

			handler.sendEmptyMessage(2);
		} else {
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Grid cell 7 restarts this activity with the same intent; every other cell stores its
		// position as the colour index.
		switch (position) {

		case 7: {
			finish();
			startActivity(getIntent());

			break;
		}
		default:
			AppConstants.SELECTED_COLOR_INDEX = position;
		}

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// Maps the touch to a grid cell; outside every cell pointToPosition gives -1, which falls
		// to the default case.
		int pos = gridView.pointToPosition((int) event.getX(),
				(int) event.getY());
		switch (pos) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			// Cells 0..6 open the colour picker. A new dialog is built when none is showing, so the
			// move and up events of the same touch open no more.
			mPaint = new Paint();
			mPaint.setColor(Color.RED);
			mPaint.setColor(Color.BLUE);

			if (!cpd.isShowing()) {
				cpd = new ColorPickerDialog(this, this, mPaint.getColor());
				cpd.show();
			}

			break;
		case 7:
			mgp.resetDrawing();
			break;
		default:
			break;

		}
		// Returns the activity's own onTouchEvent result for this event.
		return super.onTouchEvent(event);
	}

	/**
	 * Gives the empty string for the last entry of rows 1 and 2.
	 */
	public String getSelectedLetter() {
		return letters[AppConstants.SELECTED_INDEX][AppConstants.selectedIndex];
	}

	/**
	 * Returns 280 for every letter.
	 */
	public int getSize() {
		return 280;
	}

	public int getSelectedIndex() {
		return AppConstants.selectedIndex;
	}

	public int getLineGap() {
		return lineGap;
	}

	private TextToSpeech mTts;

	/**
	 * Asks the platform to check for speech data; the answer arrives in onActivityResult under
	 * MY_DATA_CHECK_CODE.
	 */
	protected void initialize() {
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == MY_DATA_CHECK_CODE) {
			// On a pass the engine is created with this activity as its listener, so onInit runs
			// next and speaks the item. Otherwise the user is asked whether to open the
			// speech-data installer.
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// success, create the TTS instance
				mTts = new TextToSpeech(this, this);
			} else {
				// missing data, install it

				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage(
						getResources().getString(R.string.ttsinstall))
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

	public void playSound(String s) {

		// Empty or blank names, such as the last entry of each sound row, play nothing.
		if (s.trim().length() == 0) {
			return;
		}
		// The previous player is stopped and released before a new one replaces it, so only one
		// letter sound plays at a time.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
		}

		try {
			// Opens the mp3 from the app's assets and passes its offset and length, because the
			// descriptor points into the packaged file. The descriptor is closed once
			// setDataSource has taken it, and prepare runs synchronously before start.
			AssetFileDescriptor fileDescriptor = getAssets().openFd(s);
			final long startOffset = fileDescriptor.getStartOffset();
			final long length = fileDescriptor.getLength();

			mMediaPlayer = new MediaPlayer();

			mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
					startOffset, length);
			fileDescriptor.close();
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (IOException e) {
			// A missing or unreadable asset is only logged, and no sound plays.
			e.printStackTrace();
		}
	}

	Dialog dialog;

	private boolean downloadtts = true;

	public int getSelectedIcon() {
		return 0;
	}

	private static final int MY_DATA_CHECK_CODE = 1;

	@Override
	public void onInit(int arg0) {
		// The engine is set to US English only when initialisation succeeds.
		if (arg0 == TextToSpeech.SUCCESS)
			mTts.setLanguage(Locale.US);

		// Speaks the current name for rows 0 and 3 once both indices are checked against the row.
		if (AppConstants.selectedIndex >= 0 && AppConstants.SELECTED_INDEX >= 0
				&& AppConstants.selectedIndex < labels[AppConstants.SELECTED_INDEX].length) {
			if (AppConstants.SELECTED_INDEX == 0
					|| AppConstants.SELECTED_INDEX == 3) {
				mTts.speak(labels[AppConstants.SELECTED_INDEX][AppConstants.selectedIndex],
						TextToSpeech.QUEUE_FLUSH, null);
			} else if (AppConstants.SELECTED_INDEX == 20) {
				mTts.speak(labels[AppConstants.SELECTED_INDEX][AppConstants.selectedIndex],
						TextToSpeech.QUEUE_FLUSH, null);
			}
		}

	}

	SeekBar strokeWidth;
	SeekBar animRate;
	private TextView easy, medium, hard;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Pen width: progress 0 to 2 gives 6, and above that twice the progress, so 5 gives 10 and
		// 14 gives 28.
		if (strokeWidth == seekBar) {
			if (strokeWidth.getProgress() <= 2) {
				mgp.setPaintStrokeWidth(6);
			} else {
				mgp.setPaintStrokeWidth(strokeWidth.getProgress() * 2);
			}
		} else {
			// Speed progress is floored at 2 and picks the line gap: 6 gives 225, 3 to 5 give 125,
			// and 0 to 2 give 75. The board is then cleared so it redraws with the new values.
			currentFPS = seekBar.getProgress() < 2 ? 2 : seekBar.getProgress();
			if (currentFPS > 5) {
				lineGap = 225;
			} else if (currentFPS > 2) {
				lineGap = 125;
			} else {
				lineGap = 75;
			}
			mgp.resetDrawing();
			mgp.resetCanvas();
		}
	}

	public int getFPS() {
		return currentFPS;
	}

	/**
	 * Read through getFPS; its starting value 4 falls in the 3 to 5 band that gives lineGap 125.
	 */
	private int currentFPS = 4;
	/**
	 * Frames per second stepped by the accel and decel buttons to set DrawThread.FRAME_PERIOD; 30
	 * corresponds to 33 ms.
	 */
	int fps = 30;
	boolean initialized = false;

	private Paint mPaint;
	private ColorPickerDialog cpd;

	@Override
	public void colorChanged(int color) {

		// Applies the chosen colour to the board and closes the current picker.
		mgp.setDrawingColor(color);
		cpd.dismiss();
	}

	public String getTraceName() {
		// Drops the last four characters, so "a1.mp3" gives "a1", while an empty entry gives null.
		int len = labels[AppConstants.SELECTED_INDEX][AppConstants.selectedIndex].length();
		return len > 0 ? labels[AppConstants.SELECTED_INDEX][AppConstants.selectedIndex].substring(0,
				len - 4) : null;
	}

}
