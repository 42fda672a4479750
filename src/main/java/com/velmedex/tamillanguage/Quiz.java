/*
 * Runs a listening quiz: each round shows four different pictures from one category in a grid,
 * plays the audio clip for one of them, and the user taps the matching picture.
 * AppConstants.SELECTED_INDEX picks the row used in icons, labels and titles. initGrid builds a
 * round, and onItemClick judges each tap: it blanks wrong cells, or on the right one disables the
 * grid and posts r to start the next round after a delay. playSound owns the single MediaPlayer
 * and releases the previous one before each clip. A clip started while firstTime is set gets the
 * completion listener, which is how the intro from onResume leads into the question clip.
 */
package com.velmedex.tamillanguage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The activity is its own listener for grid taps, the refresh button, audio completion and
 * text-to-speech startup.
 */
public class Quiz extends SherlockActivity implements AdapterView.OnItemClickListener,
		View.OnTouchListener, MediaPlayer.OnCompletionListener, TextToSpeech.OnInitListener,
		View.OnClickListener {

	ImageView letterImage;
	private TableLayout tl;
	private TableRow tr1;
	GridView gridView;
	int clickCount = 0;
	/**
	 * Factor from density-independent units to pixels, densityDpi / 160; for example 1.5 on a 240
	 * dpi screen, so a 110 dp column becomes 165 px.
	 */
	float dp;
	/**
	 * Drawable IDs per category, one row per SELECTED_INDEX; each column lines up with the same
	 * column in labels.
	 */
	int[][] icons = {
			{ R.drawable.a1, R.drawable.a2, R.drawable.a3, R.drawable.a4,
					R.drawable.a5, R.drawable.a6, R.drawable.a7, R.drawable.a8,
					R.drawable.a9, R.drawable.a10, R.drawable.a11,
					R.drawable.a12 },
			{ R.drawable.ka1, R.drawable.ka2, R.drawable.ka3, R.drawable.ka4,
					R.drawable.ka5, R.drawable.ka6, R.drawable.ka7,
					R.drawable.ka8, R.drawable.ka9, R.drawable.ka10,
					R.drawable.ka11, R.drawable.ka12, R.drawable.ka13,
					R.drawable.ka14, R.drawable.ka15, R.drawable.ka16,
					R.drawable.ka17, R.drawable.ka18 },
			{ R.drawable.mother, R.drawable.turtle, R.drawable.leaf,
					R.drawable.housefly, R.drawable.stone_grinder,
					R.drawable.swing, R.drawable.ant, R.drawable.ladder,
					R.drawable.five, R.drawable.one, R.drawable.chameleon,
					R.drawable.avva, R.drawable.wheel, R.drawable.seashell,
					R.drawable.green, R.drawable.postbox, R.drawable.camel,
					R.drawable.eyes, R.drawable.parrot, R.drawable.ball,
					R.drawable.ship, R.drawable.arrow, R.drawable.dog,
					R.drawable.flower, R.drawable.leg, R.drawable.rectangle,
					R.drawable.lips, R.drawable.yellow, R.drawable.unity,
					R.drawable.one } };
	/**
	 * Asset names of the spoken clips in the same order as icons; initGrid only draws columns
	 * below the icons row length, and playSound returns at once on an empty name.
	 */
	String[][] labels = {
			{ "a1.mp3", "a2.mp3", "a3.mp3", "a4.mp3", "a5.mp3", "a6.mp3",
					"a7.mp3", "a8.mp3", "a9.mp3", "a10.mp3", "a11.mp3",
					"a12.mp3", "" },

			{ "k1.mp3", "k2.mp3", "k3.mp3", "k4.mp3", "k5.mp3", "k6.mp3",
					"k7.mp3", "k8.mp3", "k9.mp3", "k10.mp3", "k11.mp3",
					"k12.mp3", "k13.mp3", "k14.mp3", "k15.mp3", "k16.mp3",
					"k17.mp3", "k18.mp3", "" },

			{ "amma.mp3", "amai.mp3", "ilai.mp3", "i.mp3", "ural.mp3",
					"unjal.mp3", "erumbu.mp3", "eni.mp3", "aindhu.mp3",
					"ondru.mp3", "onan.mp3", "avvai.mp3", "chakkaram.mp3",
					"sangu.mp3", "pachchai.mp3", "anjal.mp3", "ottagam.mp3",
					"kan.mp3", "thaththai.mp3", "pandhu.mp3", "kappal.mp3",
					"ambu.mp3", "naai.mp3", "malar.mp3", "kal.mp3",
					"sevvagam.mp3", "ithazh.mp3", "manjal.mp3",
					"vottrumai.mp3", "ondru.mp3" } };

	/**
	 * Action bar title for each category, indexed by SELECTED_INDEX.
	 */
	String[] titles = { "Quiz - Vowels", "Quiz - Consonants", "Words",
			"Fruits", "Animals", "Counting" };
	Random generator;
	// Images that the grid view will be filled with
	int[] mThumbIds = new int[4];
	/**
	 * Column in the category row for each grid position, so labels[row][options[p]] is the clip
	 * for grid position p.
	 */
	int[] options = new int[4];
	/**
	 * Grid position (0 to 3) of the correct picture, chosen at random each round.
	 */
	int selected = 2;
	MediaPlayer player;
	/**
	 * Taps made in the current round; it is zero on the correct tap only for a first-try win.
	 */
	int count = 0;
	private TextToSpeech mTts = null;
	TextView tv = null;
	Toast toast;
	/**
	 * Cleared when the user declines installing TTS data, so initialize stops asking.
	 */
	protected boolean downloadtts = true;
	private static final int MY_DATA_CHECK_CODE = 1;
	ImageView refresh;
	LinearLayout ll;
	ImageView[] numbersView;
	/**
	 * While true, the next clip started by playSound gets this activity as its completion
	 * listener.
	 */
	boolean firstTime = true;
	private Handler handler = new Handler();

	// Loads the next question
	Runnable r = new Runnable() {
		public void run() {
			initGrid();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(SampleList.THEME);
		setContentView(R.layout.quiz_grid);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		dp = metrics.densityDpi / 160f;
		letterImage = (ImageView) findViewById(R.id.letter_image);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		tl = (TableLayout) findViewById(R.id.TableLayout03);
		toast = new Toast(this);

		generator = new Random();

		// finish only schedules the close, so the rest of onCreate still runs; initGrid resets an
		// out-of-range index on its own.
		if (icons == null || icons.length < AppConstants.SELECTED_INDEX
				|| AppConstants.SELECTED_INDEX < 0) {
			finish();
		}

		// Loading Ads
		AdView ad = (AdView) findViewById(R.id.ad);
		ad.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(true)
				.build());
		// Building a GridView
		gridView = (GridView) findViewById(R.id.grid_view);
		// Columns are at least 110 dp wide and stretch to fill the row; AUTO_FIT derives the
		// column count from the screen width.
		gridView.setColumnWidth((int) (110f * dp));
		gridView.setHorizontalSpacing((int) (20f * dp));
		gridView.setVerticalSpacing((int) (40f * dp));
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setNumColumns(GridView.AUTO_FIT);
		// Enabling clicking on items
		gridView.setOnItemClickListener(this);
		initGrid();
		// initGrid has already reset an out-of-range SELECTED_INDEX to 0, so this lookup uses a
		// valid row.
		getSupportActionBar().setTitle(titles[AppConstants.SELECTED_INDEX]);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);

		// Enabling Volume Controls
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	public void onResume() {
		super.onResume();
		// Re-arms the completion listener so the intro clip is followed by the current question's
		// clip.
		firstTime = true;
		playSound("quiz_time.mp3");
		if (AppConstants.SELECTED_INDEX < 0
				|| AppConstants.SELECTED_INDEX >= icons.length)
			finish();
	}

	/**
	 * Left empty and without a super call, so no state is saved; a recreated activity starts a
	 * fresh round in onCreate.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	public void onPause() {
		super.onPause();
		// mTts is only created in onActivityResult, so it can still be null here.
		if (mTts != null)
			mTts.shutdown();
		// onResume plays the intro and the question again.
		if (player != null)
			player.stop();
	}

	/**
	 * Tries the memory cache under imageKey first. On a miss it decodes the resource, and for the
	 * letter categories (index 0 and 1) it keeps only the left 280 px of wider images before
	 * caching. For example, a 400×300 letter image becomes 280×300.
	 */
	public void loadBitmap(String imageKey, int resId, ImageView imageView) {
		final Bitmap bitmap = ImageUtilities.getBitmapFromMemCache(
				getApplicationContext(), imageKey);
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
		else {
			Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(),
					resId);

			if (tempBitmap.getWidth() > 280
					&& AppConstants.SELECTED_INDEX < 2) {
				final Bitmap newImage = Bitmap.createBitmap(tempBitmap, 0, 0,
						280, tempBitmap.getHeight(), null, false);
				// The full-size decode is recycled once the crop exists, so only the cropped copy
				// stays in memory and in the cache.
				if (tempBitmap != null)
					tempBitmap.recycle();
				tempBitmap = null;
				imageView.setImageBitmap(newImage);
				ImageUtilities.addBitmapToMemoryCache(imageKey, newImage);
			} else {
				imageView.setImageBitmap(tempBitmap);
				ImageUtilities.addBitmapToMemoryCache(imageKey, tempBitmap);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null)
			player.release();
	}

	/**
	 * Starts a round: it draws four distinct drawables from the current row, picks the answer
	 * position, resets the tap count, binds a fresh adapter, re-enables the grid and plays the
	 * answer clip.
	 */
	private void initGrid() {
		if (AppConstants.SELECTED_INDEX < 0
				|| AppConstants.SELECTED_INDEX >= icons.length)
			AppConstants.SELECTED_INDEX = 0;
		// Picking four distinct random images
		List<Integer> list = new ArrayList<Integer>();
		int j = 0;
		// Distinctness is judged by drawable ID, so a row needs at least four different IDs for
		// this loop to finish.
		while (list.size() < 4) {
			int num = generator.nextInt(icons[AppConstants.SELECTED_INDEX].length);
			if (!list.contains(icons[AppConstants.SELECTED_INDEX][num])) {
				list.add(icons[AppConstants.SELECTED_INDEX][num]);
				// j counts accepted picks, so mThumbIds and options fill positions 0 to 3 in
				// order.
				mThumbIds[j] = icons[AppConstants.SELECTED_INDEX][num];
				options[j] = num;
				j++;
			}
		}

		// Randomly setting select column
		selected = generator.nextInt(4);

		count = 0;
		quizAdapter = new QuizAdapter(this);
		gridView.setAdapter(quizAdapter);
		gridView.setEnabled(true);

		letterImage.setVisibility(View.GONE);
		tl.setVisibility(View.GONE);

		if (player != null && player.isPlaying())
			player.stop();
		if (player != null)
			player.release();
		player = new MediaPlayer();
		// For example, selected = 2 with options[2] = 5 in the vowels row plays a6.mp3.
		playSound(labels[AppConstants.SELECTED_INDEX][options[selected]]);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Share").setIcon(R.drawable.ic_share)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The home icon opens TamilAlphabets; Share is matched by its title because it was added
		// without an ID.
		if (item.getItemId() == android.R.id.home) {
			Intent i = new Intent(Quiz.this, TamilAlphabets.class);
			startActivity(i);
		} else if (((String) item.getTitle()).equals("Share")) {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(
					R.string.app_name));
			i.putExtra(Intent.EXTRA_TEXT,
					getResources().getString(R.string.share_msg));
			startActivity(Intent.createChooser(i, getResources().getString(
					R.string.app_name)));
		}
		return true;
	}

	public void playSound(String sound) {
		try {
			// Blank names are skipped, which covers the trailing empty labels.
			if (sound.trim().length() == 0)
				return;
			if (player != null) {
				player.stop();
				player.release();
			}
			// The clip is read from the app's assets; the start offset and length locate it inside
			// the package file, which is why both go to setDataSource.
			AssetFileDescriptor afd = getAssets().openFd(sound);

			long start = afd.getStartOffset();
			long end = afd.getLength();
			player = new MediaPlayer();
			if (firstTime) {
				player.setOnCompletionListener(this);
				firstTime = false;
			}
			player.setDataSource(afd.getFileDescriptor(), start, end);
			// The descriptor is closed right after setDataSource, before prepare.
			afd.close();
			// prepare is synchronous, so start can follow at once.
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Detaches each grid child's drawable and recycles its bitmap; getChildAt gives null beyond
	 * the visible children, which the null check skips.
	 */
	private void bitmapRecycle() {
		int count = gridView.getCount();
		ImageView[] iv = new ImageView[count];
		for (int i = 0; i < count; i++) {
			iv[i] = (ImageView) gridView.getChildAt(i);
		}
		for (int i = 0; i < count; i++) {
			if (iv[i] != null) {
				iv[i].getDrawable().setCallback(null);
				Bitmap bitmap = ((BitmapDrawable) iv[i].getDrawable())
						.getBitmap();
				if (bitmap != null && !bitmap.isRecycled())
					bitmap.recycle();
				Log.d("####", "Destroy images");
			}
		}
	}

	/**
	 * Supplies the four grid cells from mThumbIds. getView builds a new ImageView each time rather
	 * than reusing convertView, so notifyDataSetChanged shows blanked cells.
	 */
	public class QuizAdapter extends BaseAdapter {
		static final int VIDEO_COVER_WIDTH = 120;
		static final int VIDEO_COVER_HEIGHT = 120;

		private Context mContext;

		public QuizAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return mThumbIds.length;
		}

		public Object getItem(int position) {
			return mThumbIds[position];
		}

		public long getItemId(int position) {
			return 0;
		}

		// create a new ImageView for each item referenced by the Adapter
		@SuppressWarnings({ "deprecation" })
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ImageView imageView = new ImageView(mContext);
			// Each cell is 125 dp square, for example 187 px when dp is 1.5.
			int size = (int) (125 * dp);
			imageView.setMaxWidth(size);
			imageView.setMaxHeight(size);
			try {
				// The cache key is built from the drawable ID, so the same picture reuses its
				// bitmap across rounds.
				loadBitmap("item_" + mThumbIds[position],
						mThumbIds[position], imageView);

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				// Running out of memory while decoding restarts the app and ends its own process.
				Intent i = getPackageManager()
						.getLaunchIntentForPackage(getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				android.os.Process.killProcess(android.os.Process.myPid());
			}

			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			return imageView;

		}

		/**
		 * Draws a filled circle of radius 50 in a 120 px square, using mThumbIds[position] as the
		 * ARGB paint color.
		 */
		private Bitmap getColorImage(int position) {
			Bitmap bmp = Bitmap.createBitmap(VIDEO_COVER_WIDTH,
					VIDEO_COVER_HEIGHT, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmp);
			Paint paint = new Paint();
			paint.setColor(mThumbIds[position]);
			c.drawCircle(VIDEO_COVER_WIDTH / 2f, VIDEO_COVER_HEIGHT / 2f,
					VIDEO_COVER_WIDTH / 2f - 10, paint);
			return bmp;
		}
	}

	private QuizAdapter quizAdapter;

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the four cells count as answers.
		if (position < 4) {
			if (position == selected) {
				// No earlier tap this round means applause; a correct tap after a miss gets
				// good_job instead.
				if (count == 0) {
					// applause
					try {
						playSound("applause.mp3");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					playSound("good_job.mp3");
				}
				// The next question appears after the sound has played: 3 s for a first-try win, 2 s
				// otherwise. The grid takes no taps until then.
				gridView.setEnabled(false);
				handler.postDelayed(r, count == 0 ? 3000 : 2000);
			} else {
				// A wrong pick beeps and turns that cell into R.drawable.empty; the blank cell can
				// still be tapped, and each tap raises count.
				playSound("beep4.mp3");
				mThumbIds[position] = R.drawable.empty;
				quizAdapter.notifyDataSetChanged();
			}
			count++;
		}

	}

	/**
	 * Consumes every touch it receives.
	 */
	public boolean onTouch(View view, MotionEvent mv) {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the result of the TTS data check started by initialize.
		if (requestCode == MY_DATA_CHECK_CODE) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// success, create the TTS instance
				mTts = new TextToSpeech(this, this);
				mTts.setLanguage(Locale.US);
			} else {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage(
						getResources().getString(R.string.ttsinstall))
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// Intent is used to install the tts
										// data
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
										// Declining stops initialize from launching the check
										// again.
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

	/**
	 * Starts the TTS data check while downloadtts is set; the outcome arrives in onActivityResult.
	 */
	protected void initialize() {
		if (downloadtts) {
			// check for TTS data
			Intent checkIntent = new Intent();
			checkIntent
					.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
		}
	}

	public void onInit(int status) {
		// Called by the engine created in onActivityResult; on success it speaks the intro phrase.
		if (status == TextToSpeech.SUCCESS) {
			if (mTts != null)
				mTts.speak("Quiz Time", TextToSpeech.QUEUE_FLUSH, null);

		} else if (status == TextToSpeech.ERROR) {
			tv.setText("Select \"" + labels[AppConstants.SELECTED_INDEX][options[selected]]
					+ "\". Text-To-Speech Not working");
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}

	}

	/**
	 * Runs when the clip holding the listener ends, usually the intro, and then plays the current
	 * answer clip. That clip gets no listener because firstTime is already false, so the chain
	 * does not repeat.
	 */
	public void onCompletion(MediaPlayer player) {
		playSound(labels[AppConstants.SELECTED_INDEX][options[selected]]);
		firstTime = false;
	}

	/**
	 * The refresh button replays the current answer clip.
	 */
	public void onClick(View view) {
		if (player != null && player.isPlaying())
			player.stop();
		if (player != null)
			player.release();
		player = new MediaPlayer();
		playSound(labels[AppConstants.SELECTED_INDEX][options[selected]]);
	}
}
