/*
 * A card-matching memory game screen. A level button sets the card count, and initialize() deals a
 * shuffled board of face-down image buttons in pairs. onClick flips cards, scores matches and
 * plays each picture's sound. On the second card of a try, a background thread waits half a second
 * and posts to the handler, which hides a matched pair or turns a mismatched pair face down, then
 * clears AppConstants.MEMORY_GAME_PROCESSING, the flag that blocks taps in the meantime. When
 * every card is matched, the handler shows the score in a toast and deals a new board.
 */
package com.velmedex.tamillanguage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MemoryGame extends SherlockActivity implements View.OnClickListener,View.OnTouchListener {

	/**
	 * Number of cards on the board. initialize() only computes a layout for 8, 12 and 20, the
	 * values the level buttons set, and the pairing loop needs it to be even; the default 12
	 * starts at the medium level.
	 */
	private int count = 12;
	private int score=0;
	private static final float ROTATE_FROM = 0.0f;
	private static final float ROTATE_TO = -3.0f * 1200.0f;

	private Display display;
	private Bitmap quizBitmap;
	private TextView easy,medium,hard;
	private TableLayout tl;
	private TableRow tr1;

	private int currentIndex;

	private ImageView[] optionsImages;
	private MediaPlayer mMediaPlayer;
	AssetFileDescriptor descriptor;

	/**
	 * One row per picture set, chosen by AppConstants.SELECTED_INDEX. The deal picks positions
	 * within a row and reads voice at the same row and position, so a picture's sound must sit at
	 * the same place in voice.
	 */
	int icons[][] = {{ R.drawable.a1, R.drawable.a2,
			R.drawable.a3, R.drawable.a4, R.drawable.a5, R.drawable.a6,
			R.drawable.a7, R.drawable.a8, R.drawable.a9, R.drawable.a10,
			R.drawable.a11, R.drawable.a12 },
				{  R.drawable.ka1, R.drawable.ka2, R.drawable.ka3,
					R.drawable.ka4, R.drawable.ka5, R.drawable.ka6, R.drawable.ka7,
					R.drawable.ka8, R.drawable.ka9, R.drawable.ka10, R.drawable.ka11,
					R.drawable.ka12, R.drawable.ka13, R.drawable.ka14, R.drawable.ka15 ,
					R.drawable.ka16,R.drawable.ka17,R.drawable.ka18},
					{R.drawable.mother,R.drawable.turtle,R.drawable.leaf,R.drawable.housefly,
						R.drawable.stone_grinder,R.drawable.swing,R.drawable.ant,R.drawable.ladder,
						R.drawable.five,R.drawable.one,R.drawable.chameleon,R.drawable.avva,
						R.drawable.wheel,R.drawable.seashell,R.drawable.green,
						R.drawable.postbox,R.drawable.camel,R.drawable.eyes,R.drawable.parrot,
						R.drawable.ball,R.drawable.ship,R.drawable.arrow,R.drawable.dog,
						R.drawable.flower,R.drawable.leg,R.drawable.rectangle,
						R.drawable.lips,R.drawable.yellow,R.drawable.unity,R.drawable.one},
	};

	/**
	 * Both arrays are indexed by board position. Two positions holding the same resource id form a
	 * pair, and matching compares these ids.
	 */
	private int[] selectedImages;
	private String[] selectedSounds;

	String voice[][] = {
			{"a1.mp3","a2.mp3","a3.mp3","a4.mp3",
					"a5.mp3","a6.mp3","a7.mp3","a8.mp3","a9.mp3",
					"a10.mp3","a11.mp3","a12.mp3",""},
			{"k1.mp3","k2.mp3","k3.mp3","k4.mp3","k5.mp3","k6.mp3","k7.mp3","k8.mp3",
				"k9.mp3","k10.mp3","k11.mp3","k12.mp3","k13.mp3","k14.mp3","k15.mp3","k16.mp3","k17.mp3","k18.mp3",""} ,
					{"amma.mp3","amai.mp3","ilai.mp3","i.mp3","ural.mp3","unjal.mp3","erumbu.mp3","eni.mp3",
						"aindhu.mp3","ondru.mp3","onan.mp3","avvai.mp3","chakkaram.mp3","sangu.mp3","pachchai.mp3",
						"anjal.mp3","ottagam.mp3","kan.mp3","thaththai.mp3","pandhu.mp3","kappal.mp3","ambu.mp3","naai.mp3",
						"malar.mp3","kal.mp3","sevvagam.mp3","ithazh.mp3","manjal.mp3","vottrumai.mp3","ondru.mp3"}
	};

	/**
	 * -1 means no card is face up waiting for its partner; otherwise it is the board position of
	 * the first card of the current try.
	 */
	int lastSelectedIndex = -1;
	int size = 150;
	int totalMatched=0;
	/**
	 * Flip count per board position, including the first flip, used to grade the points for a
	 * match.
	 */
	int[] isShown;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it applies to the views created there.
		setTheme(SampleList.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main1);
		tl = (TableLayout) findViewById(R.id.TableLayout03);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle("Flip & Match");
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);
		AdView ad = (AdView)findViewById(R.id.ad);
		ad.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(true).build());
		// initialize() clears and fills tl, so tl must be looked up before this call.
		initialize();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		easy = (TextView)findViewById(R.id.easy);
		easy.setOnClickListener(this);
		medium = (TextView)findViewById(R.id.medium);
		medium.setOnClickListener(this);
		hard = (TextView)findViewById(R.id.hard);
		hard.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mMediaPlayer != null)
			mMediaPlayer.release();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Share").setIcon(R.drawable.ic_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// nextInt(10) gives 0 to 9 and only 5 shows the rating prompt, so home shows it one time
		// in ten on average and otherwise opens the alphabets screen.
		if(item.getItemId() == android.R.id.home){
			int randomNum = new Random().nextInt(10);
			if(randomNum==5){
				new AdUtils(this);
				AdUtils.rateMe();
			}else{
				Intent i = new Intent(this,TamilAlphabets.class);
				startActivity(i);
			}
		}else if (((String)item.getTitle()).equals("Share")) {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg));
			startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
		}
		return true;
	}
	/**
	 * The body is empty and super is not called, so no view state is written to the bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	public void displayErrorMessage(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Unable to connect to network. Please check network settings")
		.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Resets the round state, sizes the cards, deals the pairs and rebuilds the table. It runs on
	 * create, on each level button, and after a win.
	 */
	protected void initialize() {
		try {
			lastSelectedIndex = -1;
			totalMatched = 0;
			// Clearing the flag here lets a board dealt while a pair is still being resolved
			// accept taps at once.
			AppConstants.MEMORY_GAME_PROCESSING = false;
			
			display = getWindowManager().getDefaultDisplay();
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			optionsImages = new ImageView[count];

			selectedImages = new int[count];
			selectedSounds = new String[count];

			// removing all views from the previous instance
			tl.removeAllViews();
			int width, height;
			Log.d("width", "" + display.getWidth());
			Log.d("height", "" + display.getHeight());

			// Density relative to 160 dpi, for example 320 dpi gives 2.0, so the dp-like constants
			// below become pixels.
			float scale = metrics.densityDpi / 160f;
			int column = 2;
			isShown = new int[count];
			
			
			for(int l = 0;l<isShown.length;l++){
				isShown[l]=0;
			}
			score=0;
			// Example for 12 cards on an 800 by 480 screen at scale 1.5: height becomes (800 -
			// 180) / 4 - 30 = 125, width becomes (480 - 120) / 3 = 120, and size is the smaller of
			// the two, 120.
			if (count == 8) {
				column = 2;
				width = (int) (display.getHeight() - 120 * scale);
				height = width / 4 - (int) (20 * scale);
				width = (int) (display.getWidth() - 50 * scale) / 2;
				size = width >= height ? height : width;
			} else if (count == 12) {
				column = 3;
				width = (int) (display.getHeight() - 120 * scale);
				height = width / 4 - (int) (20 * scale);
				width = (int) (display.getWidth() - 80 * scale) / 3;
				size = width >= height ? height : width;
			} else if (count == 20) {
				column = 4;
				width = (int) (display.getHeight() - 120 * scale);
				height = width / 5 - (int) (20 * scale);
				width = (int) (display.getWidth() - 60 * scale) / 4;
				size = width >= height ? height : width;
			}
			tr1 = new TableRow(this);
			tl.addView(tr1);
			tl.setGravity(Gravity.CENTER_HORIZONTAL);
			List<Integer> list = new ArrayList<Integer>();

			Random rnd = new Random(System.currentTimeMillis());

			int randomNum,j;
			// An out-of-range set index falls back to row 0 instead of failing on the array
			// access.
			if(AppConstants.SELECTED_INDEX<0 || AppConstants.SELECTED_INDEX>=icons.length){
				AppConstants.SELECTED_INDEX = 0;
			}
			// each picked picture index goes in twice, making a pair
			while (list.size() < count - 1) {
				// Each distinct index adds two entries, so the loop stops at exactly count. The
				// row must have at least count / 2 entries, for example 10 for the 20-card board,
				// or the loop cannot finish.
				randomNum = rnd.nextInt(icons[AppConstants.SELECTED_INDEX].length);
				if (!list.contains(randomNum)) {
					list.add(randomNum);
					list.add(randomNum);
				}
			}
			List<Integer> list1 = new ArrayList<Integer>();
			j=0;
			// spread the pairs over random board positions
			while (list1.size() < count){
				// Positions are drawn until each is used once, and j walks the pair list in order,
				// so the pairs land on a random permutation of the board.
				randomNum = rnd.nextInt(count);
				if (!list1.contains(randomNum)) {
					list1.add(randomNum);
					selectedImages[randomNum] = icons[AppConstants.SELECTED_INDEX][list.get(j)];
					selectedSounds[randomNum] = voice[AppConstants.SELECTED_INDEX][list.get(j)];
					j++;
				}
			}

			// The card back is cached under its own key and scaled to 0.75 of size wide by size
			// high. Every face-down card and every mismatch reset shows this one bitmap.
			quizBitmap =ImageUtilities.getBitmapFromMemCache(getApplicationContext(), "mem_" + R.drawable.memory_icon);
			if(quizBitmap==null){
				Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.memory_icon);
				quizBitmap = ImageUtilities.createScaledBitmap(temp, (int)(0.75*size), size);
				ImageUtilities.addBitmapToMemoryCache("mem_" + R.drawable.memory_icon, quizBitmap);
				temp.recycle();
			}

			// Each card is an ImageButton inside a size-by-size LinearLayout in the current row. A
			// new row starts after every column cards, so 12 cards in 3 columns fill four rows and
			// leave an empty row at the end.
			for (int i = 0; i < count; i++) {
				LinearLayout ll = new LinearLayout(this);
				optionsImages[i] = new ImageButton(this);
				optionsImages[i].setAdjustViewBounds(true);
				optionsImages[i].setImageBitmap(quizBitmap);
				LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(
						size, size);
				lll.gravity = Gravity.CENTER;
				ll.setLayoutParams(lll);
				optionsImages[i].setOnClickListener(this);
				ll.addView(optionsImages[i], lll);
				TableRow.LayoutParams trl = new TableRow.LayoutParams();
				trl.setMargins((int) (3 * scale), (int) (3 * scale),
						(int) (3 * scale), (int) (3 * scale));
				trl.gravity = Gravity.CENTER;
				tr1.addView(ll, trl);
				if ((i + 1) % column == 0) {
					tr1 = new TableRow(this);
					tl.addView(tr1);
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// When memory runs out while building the board, the app relaunches its own launch
			// activity and kills the current process.
			Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}	

	@Override
	public void onClick(View view) {
		int i = 0;
		switch(view.getId()){
		// The level buttons change count and deal a fresh board, which discards the game in
		// progress.
		case R.id.easy:
			count=8;
			initialize();
			break;
		case R.id.medium:
			count=12;
			initialize();
			break;
		case R.id.hard:
			count=20;
			initialize();
			break;
		default:
			// Clicks are ignored while a pair is being resolved. The flag is cleared here on a
			// repeat tap or a first card, otherwise by the handler after the delay or by a new board.
			if (AppConstants.MEMORY_GAME_PROCESSING)
				return;
			while (i < optionsImages.length) {
				// Set for every position visited, so when the loop returns it holds the tapped
				// card, which the handler treats as the second card of the pair.
				currentIndex = i;
				if (view == optionsImages[i]) {
					isShown[i]++;
					AppConstants.MEMORY_GAME_PROCESSING = true;
					// The board is captured so that the handler can tell whether its message still
					// belongs to the board on screen.
					final ImageView[] board = optionsImages;
					Bitmap bitmap =ImageUtilities.getBitmapFromMemCache(getApplicationContext(), "mem_"+selectedImages[i]);
					if(bitmap==null){
						Bitmap temp = BitmapFactory.decodeResource(getResources(),selectedImages[i]);
						// For the first two picture sets, a face wider than 280 pixels is cropped
						// to its left 280 pixels, then scaled to 0.65 by 0.85 of size.
						if (temp.getWidth() > 280 &&AppConstants.SELECTED_INDEX<2) {
							bitmap = Bitmap.createBitmap(temp, 0, 0, 280,temp.getHeight(), null, false);
							if (temp != null) {
								temp.recycle();
								temp = bitmap;
							}
						}
						bitmap =ImageUtilities.createScaledBitmap(temp, (int)(0.65*size), (int)(0.85*size));
						if(temp!=null){
							temp.recycle();
						}

						optionsImages[i].setImageBitmap(bitmap);
						ImageUtilities.addBitmapToMemoryCache("mem_"+selectedImages[i], bitmap);
					}else{
						optionsImages[i].setImageBitmap(bitmap);
					}

					// A card is already face up, so this tap completes a try.
					if (lastSelectedIndex != -1) {
						if (lastSelectedIndex == i) {
							AppConstants.MEMORY_GAME_PROCESSING = false;
							return;
						}
						// Example: if both cards are being shown for the second time, the match
						// earns 1000; if one of them is at its third showing, it earns 500; if
						// either has been shown five times or more, it earns nothing.
						if (selectedImages[i] == selectedImages[lastSelectedIndex]) {

							// fewer looks at the two cards earn more points
							if(isShown[i]<=2 && isShown[lastSelectedIndex]<=2)
								score=score+1000;
							else if(isShown[i]<=3 && isShown[lastSelectedIndex]<=3)
								score=score+500;
							else if(isShown[i]<=4 && isShown[lastSelectedIndex]<=4)
								score=score+100;

							// The delay leaves both faces visible for half a second before message
							// 0 hides them on the UI thread.
							new Thread() {
								public void run() {
									try {
										Thread.sleep(500);
										handler.obtainMessage(0, board).sendToTarget();
									} catch (InterruptedException e) {

										e.printStackTrace();
									}
								};
							}.start();
							// Counts cards rather than pairs, so it equals count when the board is
							// cleared.
							totalMatched += 2;
							if (totalMatched == count) {
								if(AppConstants.adUtils == null){
									AppConstants.adUtils = new AdUtils(this);
								}
								playSound("applause.mp3");
							} else {
								playSound("beep_s.mp3");
							}
						} else {
							new Thread() {
								public void run() {
									try {
										Thread.sleep(500);
										handler.obtainMessage(1, board).sendToTarget();
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								};
							}.start();
							playSound("beep4.mp3");
						}
					} else {
						// First card of a try: it is remembered and its sound is played, and taps
						// are allowed again straight away.
						lastSelectedIndex = i;
						playSound(selectedSounds[i]);
						AppConstants.MEMORY_GAME_PROCESSING = false;
					}
					return;
				}
				i++;
			}
			break;
		}
	}

	/**
	 * The handler is created with the activity on the main thread, so messages from the delay
	 * threads run on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A pair turned on a board that a level button has since replaced is dropped.
			if (msg.obj != optionsImages)
				return;
			// Message 0 means a match and message 1 means a mismatch. Both reach the title update
			// and the flag clearing only through break.
			switch (msg.what) {
			case 0:
				// The bounds checks keep a message from indexing past a board of a different size.
				if (currentIndex >= 0 && currentIndex < optionsImages.length) {
					optionsImages[currentIndex].setVisibility(ImageView.INVISIBLE);
				}
				if (lastSelectedIndex >= 0 && lastSelectedIndex < optionsImages.length) {
					optionsImages[lastSelectedIndex].setVisibility(ImageView.INVISIBLE);
				}
				lastSelectedIndex = -1;

				// When the last pair is hidden, the score is shown in a centred toast and a new
				// board is dealt, which resets score to 0.
				if(totalMatched==count){
					LayoutInflater inflater = getLayoutInflater();

					View layout = inflater.inflate(R.layout.custom_toast1,
							(ViewGroup) findViewById(R.id.toast_layout_root));

					TextView tv = (TextView) layout.findViewById(R.id.tvToast);

					Toast toast = new Toast(MemoryGame.this);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setView(layout);
					tv.setTextAppearance(MemoryGame.this, R.style.ButtonLargeText);
					tv.setBackgroundResource(R.drawable.bg_yellow);
					tv.setText(score+"");
					toast.setDuration(Toast.LENGTH_LONG);
					toast.show();
					initialize();
				}
				break;
			case 1:
				// A mismatch turns both cards back to the shared card back and ends the try.
				if (lastSelectedIndex != -1) {
					optionsImages[lastSelectedIndex].setImageBitmap(quizBitmap);
					optionsImages[currentIndex].setImageBitmap(quizBitmap);
					lastSelectedIndex = -1;
					break;
				}
				return;
			}
			// The title shows the score, and clearing the flag lets onClick take taps again.
			getSupportActionBar().setTitle("Memory Game:"+score);
			AppConstants.MEMORY_GAME_PROCESSING = false;
		}
	};

	@Override
	public boolean onTouch(View mView, MotionEvent mEvent) {
		return true;
	}	


	/**
	 * Only one sound plays at a time: any previous player is stopped and released before a new one
	 * opens the asset. An IOException is only logged, so that sound is skipped.
	 */
	public void playSound(String sound){
		if(mMediaPlayer != null){
			mMediaPlayer.stop();
			mMediaPlayer.release();
		}
		try {
			descriptor = getAssets().openFd(sound);

			long start    = descriptor.getStartOffset();
			long end      = descriptor.getLength();

			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), start, end);
			// The descriptor is closed once the player has taken the data source, and prepare()
			// then runs synchronously before start().
			descriptor.close();
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
