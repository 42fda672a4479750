/*
 * Builds the pages of a swipeable word book. For the book in AppConstants.SELECTED_BOOK, each page
 * shows a letter image, a picture and a "Tamil - English" caption, all read from four parallel
 * arrays indexed by book and page. ViewPager calls getCount for the number of pages,
 * instantiateItem to inflate and add a page, and destroyItem to remove it. Bitmaps are looked up
 * in ImageUtilities' memory cache by resource id before being decoded. An out-of-memory error
 * relaunches the app and kills the current process.
 */
package com.velmedex.tamillanguage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

public class MyWordsAdapter extends PagerAdapter {

	Typeface myTypeface;
	float dp;

	/**
	 * Rows are books and columns are pages. Each row must be as long as the matching row of
	 * letters, tel_words and eng_words, because getCount takes its count from letters while the
	 * other arrays are read at the same index.
	 */
	private int[][] letterIcons = {
			{ R.drawable.apple, R.drawable.banana, R.drawable.berry,
					R.drawable.date, R.drawable.guava, R.drawable.grapes,
					R.drawable.jackfruit, R.drawable.lychee, R.drawable.lemon,
					R.drawable.mango, R.drawable.orange,
					R.drawable.pomegranate, R.drawable.watermelon,
					R.drawable.free_games },
			{ R.drawable.bear, R.drawable.cat, R.drawable.alligator,
					R.drawable.deer, R.drawable.dog, R.drawable.donkey,
					R.drawable.elephant, R.drawable.fox, R.drawable.goat,
					R.drawable.horse, R.drawable.lion, R.drawable.monkey,
					R.drawable.squirille, R.drawable.tiger,
					R.drawable.free_games },
			{ R.drawable.rooster, R.drawable.crane, R.drawable.crow,
					R.drawable.cuckoo, R.drawable.dove, R.drawable.duck,
					R.drawable.eagle, R.drawable.owl, R.drawable.parrot,
					R.drawable.pegion, R.drawable.swan, R.drawable.woodpecker,
					R.drawable.peacock, R.drawable.free_games },
			{ R.drawable.eyes, R.drawable.nose, R.drawable.head,
					R.drawable.leg, R.drawable.hand, R.drawable.ear,
					R.drawable.teeth, R.drawable.tongue, R.drawable.neck,
					R.drawable.finger, R.drawable.free_games } };

	/**
	 * Row lengths are 14, 15, 14 and 11, so SELECTED_BOOK must be 0 to 3. The last entry of each
	 * row, together with the free_games icon and the empty strings at the end of the other rows,
	 * makes a closing page.
	 */
	private int[][] letters = {
			{ R.drawable.mf1, R.drawable.mf2, R.drawable.mf3, R.drawable.mf4,
					R.drawable.mf5, R.drawable.mf6, R.drawable.mf7,
					R.drawable.mf8, R.drawable.mf9, R.drawable.mf10,
					R.drawable.mf11, R.drawable.mf12, R.drawable.mf13,
					R.drawable.empty },
			{ R.drawable.ma1, R.drawable.ma2, R.drawable.ma3, R.drawable.ma4,
					R.drawable.ma5, R.drawable.ma6, R.drawable.ma7,
					R.drawable.ma8, R.drawable.ma9, R.drawable.ma10,
					R.drawable.ma11, R.drawable.ma12, R.drawable.ma13,
					R.drawable.ma14, R.drawable.empty },
			{ R.drawable.mb1, R.drawable.mb2, R.drawable.mb3, R.drawable.mb4,
					R.drawable.mb5, R.drawable.mb6, R.drawable.mb7,
					R.drawable.mb8, R.drawable.mb9, R.drawable.mb10,
					R.drawable.mb11, R.drawable.mb13, R.drawable.mb14,
					R.drawable.empty },
			{ R.drawable.mp1, R.drawable.mp2, R.drawable.mp3, R.drawable.mp4,
					R.drawable.mp5, R.drawable.mp6, R.drawable.mp7,
					R.drawable.mp8, R.drawable.mp9, R.drawable.mp10,
					R.drawable.empty } };

	
	private String[][] tel_words = {
			{ "Aappil", "Vaazhaip Pazham", "Beri", "Periccam Pazham",
					"Goyyap Pazham", "Tiraatsai", "Palaap Pazham", "Lychee",
					"Ezhumiccaip Pazham", "Maanggaay", "Aarajsu",
					"Maadazham Pazham", "Tharpoosani Pazham", ""

			},
			{ "Karadi", "Punai", "Mutalai", "Maan", "Nay", "Kazhudai", "Yaanai",
					"Nari", "Aadu", "Gutirai", "Singgam", "Guranggu", "Anil",
					"Puli", "" },
			{ "Seval", "Naarai", "Kaakkaa", "Kuyil", "Puraa", "Vaaththu",
					"Kazhugu", "Andai", "Kili", "Cittukkuruvi",
					"Annapparavai", "Maramkottiparavai", "Mayil", "" },
			{ "Kan", "Mukku", "Thalai", "Kaal", "Kai", "Kaadhu ", "Pal",
					"Naaku", "Kazhuthu", "Viral", "" } };

	
	private String[][] eng_words = {
			{ "Apple", "Banana", "Berry", "Dates", "Guava", "Grapes",
					"Jackfruit", "Lychee", "Lemon", "Mango", "Orange",
					"Pomegranate", "Watermelon", "" },
			{ "Bear", "Cat", "Crocodile", "Deer", "Dog", "Donkey", "Elephant",
					"Fox", "Goat", "Horse", "Lion", "Monkey", "Squirrel",
					"Tiger", "" },
			{ "Rooster", "Crane", "Crow", "Cuckoo", "Dove", "Duck", "Eagle",
					"Owl", "Parrot", "Sparrow", "Swan", "Woodpecker",
					"Peacock", "" },
			{ "Eye", "Nose", "Head", "Leg", "Hand", "Ear", "Tooth", "Tongue",
					"Neck", "Finger ", "" } };

	private TableLayout tl = null;
	private Activity mContext;

	/**
	 * The context must be a WordsDetailsActivity, since it is cast to that type to reach the
	 * assets; any other activity throws ClassCastException.
	 */
	public MyWordsAdapter(Activity context) {
		mContext = context;
		Typeface.createFromAsset(
				((WordsDetailsActivity) mContext).getAssets(),
				"Pothana2000.ttf");
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The density scale: 120 dpi gives 0.75, 240 dpi gives 1.5 and 480 dpi gives 3.
		dp = metrics.densityDpi / 160f;
	}

	@Override
	public int getCount() {
		// The page count is the length of the selected book's row, for example 15 for book 1.
		return letters[AppConstants.SELECTED_BOOK].length;
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		// This shared value holds the position of the most recently built page. ViewPager also
		// builds pages next to the visible one, so it is not necessarily the page on screen.
		AppConstants.SELECTED_INDEX = position;
		LayoutInflater inflater = (LayoutInflater) collection.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(
				R.layout.pager_main, null);

		ImageView letter_img = (ImageView) layout
				.findViewById(R.id.letter_name_img);
		Bitmap bmp = null;
		try {
			// The cache key is the resource id turned into a string, so a drawable decoded once is
			// reused by every later page that shows it.
			bmp = ImageUtilities
					.getBitmapFromMemCache(mContext, letters[AppConstants.SELECTED_BOOK][position]
							+ "");
		
			if (bmp == null) {
				bmp = BitmapFactory.decodeResource(mContext.getResources(),
						letters[AppConstants.SELECTED_BOOK][position]);

				ImageUtilities.addBitmapToMemoryCache(
						letters[AppConstants.SELECTED_BOOK][position] + "", bmp);
			}
			letter_img.setImageBitmap(bmp);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// Relaunching the launcher activity with CLEAR_TOP and then killing this process
			// restarts the app with fresh memory instead of leaving a page without its image.
			Intent i = mContext.getPackageManager()
					.getLaunchIntentForPackage(mContext.getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(i);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		

		TextView tv = (TextView) layout.findViewById(R.id.word1);
		// The caption joins the two words with " - ", giving "Punai - Cat" for book 1, page 1. On
		// the closing page both words are empty, so only " - " is shown.
		tv.setText(tel_words[AppConstants.SELECTED_BOOK][position] + " - " +eng_words[AppConstants.SELECTED_BOOK][position]);
		// The default size is 12 scaled by density, which is 18 at 240 dpi. MEDIUM and LARGE both
		// replace it with 35 scaled, which is 52.5 at 240 dpi. setTextSize(float) reads the value
		// as sp, so the system font scale applies on top.
		tv.setTextSize(dp*12);
		
		if(AppConstants.SIZE == AppConstants.MEDIUM) {
			tv.setTextSize(dp*35);
		} else if (AppConstants.SIZE == AppConstants.LARGE) {
			tv.setTextSize(dp*35);
		}

		ImageView img = (ImageView) layout.findViewById(R.id.letterimage);
		try {
			bmp = ImageUtilities
					.getBitmapFromMemCache(mContext, letterIcons[AppConstants.SELECTED_BOOK][position]
							+ "");
			
			if (bmp == null) {
				bmp = BitmapFactory.decodeResource(mContext.getResources(),
						letterIcons[AppConstants.SELECTED_BOOK][position]);

				ImageUtilities.addBitmapToMemoryCache(
						letterIcons[AppConstants.SELECTED_BOOK][position] + "", bmp);
			}
			img.setImageBitmap(bmp);

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Intent i = mContext.getPackageManager()
					.getLaunchIntentForPackage(mContext.getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(i);
			android.os.Process.killProcess(android.os.Process.myPid());
		}

		((ViewPager) collection).addView(layout, 0);
		return layout;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager has no state of its own to save or restore.
		return null;
	}

	public TableLayout getTableLayout() {
		return tl;
	}
}
