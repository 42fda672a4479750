/*
 * Supplies ViewPager pages for the book held in AppConstants.SELECTED_BOOK, one page per entry of
 * that book's row in letters. Each page is inflated from pager_main and filled from parallel
 * tables indexed [book][position]: a letter image, a caption built from tel_words and eng_words,
 * and a picture from letterIcons. Bitmaps are looked up in ImageUtilities' memory cache by
 * resource id and are decoded and cached on a miss; running out of memory relaunches the app. In
 * the shown tables, every row of letterIcons, tel_words and eng_words is as long as the matching
 * letters row, which instantiateItem relies on.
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

public class MyPagerAdapter extends PagerAdapter {

	private	Activity mContext;
	Typeface myTypeface;

	float	dp;
	
	/**
	 * Must be given a BookDetailsActivity, since the constructor casts to it.
	 */
	public MyPagerAdapter(Activity c)
	{
		super();
		mContext = c;
		Typeface.createFromAsset(((BookDetailsActivity)mContext).getAssets(),  "Pothana2000.ttf");
		
		DisplayMetrics metrics = c.getResources().getDisplayMetrics();
		dp = metrics.densityDpi/160f;
	}

	@Override
	public int getCount() {
		// Page count is the length of the selected book's letters row: 13 for books 0 and 2 and 19
		// for book 1. SELECTED_BOOK must therefore be 0, 1 or 2.
		return letters[AppConstants.SELECTED_BOOK].length;
	}

	@Override
	public Object	instantiateItem(View collection, int position)
	{
		// The pager also builds neighbouring pages ahead of time, so this holds the position last
		// built, which need not be the page on screen.
		AppConstants.SELECTED_INDEX = position;
		Bitmap	bitmap;
		LayoutInflater	inflater = (LayoutInflater) collection.getContext()
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the pager attaches it further down through addView.
		View v = inflater.inflate(R.layout.pager_main, null);

		ImageView letter_img = (ImageView) v.findViewById(R.id.letter_name_img);
		try {
			// The cache key is the resource id as a decimal string, so a drawable used in both
			// tables, such as free_games, is decoded once and shared.
			bitmap = ImageUtilities.getBitmapFromMemCache(mContext, ""+letters[AppConstants.SELECTED_BOOK][position]);
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(mContext.getResources(), letters[AppConstants.SELECTED_BOOK][position]);
				ImageUtilities.addBitmapToMemoryCache(""+letters[AppConstants.SELECTED_BOOK][position], bitmap);
			}
			letter_img.setImageBitmap(bitmap);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// On OutOfMemoryError the app's launch activity is started with
			// FLAG_ACTIVITY_CLEAR_TOP and the process then kills itself, so the app comes back on
			// a fresh heap instead of continuing with this page half built.
			Intent i = mContext.getPackageManager()
					.getLaunchIntentForPackage(mContext.getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(i);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		
		TextView text2 = (TextView) v.findViewById(R.id.word1);
		// Only English words longer than two characters produce a caption, so "Eye" gives "Kan -
		// Eye"; each row's empty last entry leaves the text view with its layout text.
		if (eng_words[AppConstants.SELECTED_BOOK][position].length() > 2)
		{
			text2.setText(tel_words[AppConstants.SELECTED_BOOK][position]+" - "+eng_words[AppConstants.SELECTED_BOOK][position]);
		}
		
		// dp is the density scale, so 240 dpi (scale 1.5) gives a base size of 15. MEDIUM
		// and LARGE both use 35 times dp.
		text2.setTextSize(dp*10);
		if(AppConstants.SIZE == AppConstants.MEDIUM){
			text2.setTextSize(dp*35);
		} else if(AppConstants.SIZE == AppConstants.LARGE){
			text2.setTextSize(dp*35);
		}
		
		// Same cache-or-decode path as the letter image, but using the picture table.
		ImageView img = (ImageView) v.findViewById(R.id.letterimage);
		try {
			bitmap = ImageUtilities.getBitmapFromMemCache(mContext, ""+letterIcons[AppConstants.SELECTED_BOOK][position]);
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(mContext.getResources(), letterIcons[AppConstants.SELECTED_BOOK][position]);
				ImageUtilities.addBitmapToMemoryCache(""+letterIcons[AppConstants.SELECTED_BOOK][position], bitmap);
			}
			img.setImageBitmap(bitmap);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Intent i = mContext.getPackageManager()
					.getLaunchIntentForPackage(mContext.getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(i);
			android.os.Process.killProcess(android.os.Process.myPid());
		}

		((ViewPager) collection).addView(v, 0);

		return v;
	}
	
	@Override
	public void	destroyItem(View container, int position, Object object)
	{
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean	isViewFromObject(View view, Object object)
	{
		// Pages are matched by identity, because instantiateItem returns the inflated view itself
		// as the page key.
		return (view == ((View) object));
	}
	
	@Override
	public Parcelable	saveState()
	{
		// Nothing is saved, so the pager has no adapter state to restore.
		return	null;
	}
	
	 private TableLayout tl=null;
	
	 public TableLayout getTableLayout(){
		 return tl;
	 }
	
	/**
	 * Caption words shown before the English word; each row and position lines up with eng_words.
	 */
	private String[][] tel_words = { 
		  { "Amma",    "Amai",    "Ilai",    "I",  "Ural",    "Unjal",    "Erumbu",    "Eni",        
		         "Aindhu", "Ondru",         "OnAn",     "Avvai","" },
		 {    "Chakkaram",     "Sangu",    "Pachchai",    "Anjal",    "Ottagam",    "Kan",    "Thaththai",    "Pandhu",        
		       "kappal",     "Ambu",    "Naai",    "Malar",    "Kal", "Sevvagam",    "Ithazh",    "Manjal", "Vottrumai", "Ondru", "" }, { "", "", "", "", "", "", "", "", "", "", "", "", "" } }; 

	private String[][] telugu = { 
	    {    "\u0C05\u0C2E\u0C4D\u0C2E",        "\u0C06\u0C35\u0C41",        "\u0C07\u0c32\u0C4d\u0c32\u0C41",        
	        "\u0c08\u0C17",        "\u0c09\u0c21\u0C41\u0C24",        "\u0c0a\u0c2F\u0c32",        "\u0c0b\u0c37\u0C3F",        
	        "",        "\u0C0E\u0c32\u0c41\u0c15",        "\u0C0F\u0C28\u0c41\u0C17\u0C41",        "\u0C10\u0C26\u0C41",        
	        "\u0C12\u0C02\u0C1F\u0c46",         "\u0c13\u0C21",          "\u0c14\u0c37\u0c27\u0C2e\u0c41",       
	          "\u0c05\u0c02\u0c2c\u0C3e\u0C30\u0C40",     "\u0c28\u0C2e\u0C03",      "" },
	    { "\u0c15\u0c32\u0C2e\u0c41",     "\u0c16\u0C21\u0c4d\u0C17\u0c2e\u0C41",    "\u0c17\u0c26",    "\u0c18\u0C02\u0c1F",    
	       "",    "\u0c1A\u0c30\u0C16\u0C3e",    "\u0c1b\u0c24\u0c4d\u0c30\u0C2e\u0C41",    "\u0c1c\u0c21",    "\u0c1d\u0c37\u0C2E\u0C41",       
	          "",    "\u0c1f\u0c2e\u0C3E\u0c1f",    "\u0C15\u0c02\u0c20\u0c2e\u0c41",    "\u0c21\u0c2e\u0c30\u0c41",    
	          "\u0c22\u0C02\u0C15",    "\u0c35\u0c40\u0c23",         "\u0c24\u0C32",          "\u0c30\u0c25\u0c2e\u0C41",    
	      "\u0c26\u0c02\u0c21",        "\u0C27\u0c28\u0C41\u0C38\u0C4d\u0C38\u0c41",        "\u0c28\u0c17",        
	      "\u0c2a\u0c32\u0c15",        "\u0c2b\u0c32\u0C2E\u0C41",        "\u0C2C\u0c38\u0c4d\u0C38\u0C41",        
	      "\u0C2D\u0C35\u0c28\u0C2E\u0c41",        "\u0C2E\u0c02\u0c1a\u0C2e\u0c41",        "\u0C2F\u0c02\u0c24\u0c4d\u0c30\u0C2E\u0C41",       
	        "\u0c30\u0c35\u0C3F",       "\u0c31o\u0c2a\u0C2e\u0c41",       "\u0C32\u0c24",        "",       
	          "\u0C35\u0c32",        "\u0c36\u0c02\u0c16\u0C2E\u0c41",    "\u0C37\u0C30\u0C3E\u0C2F\u0c3F",    "\u0c38\u0c2c\u0C4d\u0C2C\u0c41",    
	      "\u0c39\u0C02\u0c38",         "\u0c15\u0c4d\u0c37\u0C24\u0c4d\u0c30\u0C3F\u0c2f\u0c41\u0C21\u0C41",    "" } }; 


	/**
	 * English captions, indexed like letters and letterIcons; the empty string that ends each row
	 * suppresses the caption on that book's last page.
	 */
	private String[][] eng_words = { 
	    {    "Mother",     "Tortoise",     "Leaf",    "Housefly",     "Stone Grinder",      "Swing",   
	        "Ant",         "Ladder",        "Five",        "One",         "Chamaleon",      "Avvaiyar",   "" },
	    {    "Wheel",     "Seashell",     "Green",     "Post",      "Camel",      "Eye",      "Parrot",      "Ball",    
	           "Ship",       "Arrow",          "Dog",        "Flower",       "Leg",     "Rectangle",       "Lips",  
	         "Yellow",      "Unity",       "One",     "" }, 
	    { "", "", "", "", "", "", "", "", "", "", "", "", "" } };
	
	/**
	 * Picture for each page; book 2 repeats empty1 for every entry except its last.
	 */
	private int[][]	letterIcons = {
			{ R.drawable.mother,				R.drawable.turtle,	        R.drawable.leaf,				R.drawable.housefly,		R.drawable.stone_grinder,			R.drawable.swing,				R.drawable.ant,                R.drawable.ladder,          R.drawable.five,       R.drawable.one,		    R.drawable.chameleon,           R.drawable.avva,              R.drawable.free_games },
			{ R.drawable.wheel,			R.drawable.seashell,	    R.drawable.green,				R.drawable.postbox,			R.drawable.camel,			R.drawable.eyes,				R.drawable.parrot,                 R.drawable.ball,          R.drawable.ship,       R.drawable.arrow,		    R.drawable.dog,           R.drawable.flower,                R.drawable.leg,                R.drawable.rectangle,                R.drawable.lips,                R.drawable.yellow,                R.drawable.unity,                R.drawable.one,        R.drawable.free_games },
			{ R.drawable.empty1,				R.drawable.empty1,	        R.drawable.empty1,				R.drawable.empty1,			R.drawable.empty1,			R.drawable.empty1,				R.drawable.empty1,           R.drawable.empty1,          R.drawable.empty1,       R.drawable.empty1,		    R.drawable.empty1,           R.drawable.empty1,  	R.drawable.free_games },
	};
	
    /**
     * Letter image for each page; the length of each row sets getCount.
     */
    private int[][]	letters = {
    		{ R.drawable.a,		R.drawable.aa,	R.drawable.i,		R.drawable.ii,	R.drawable.u,		R.drawable.uu,	R.drawable.e,		R.drawable.eae,	R.drawable.ei,		R.drawable.o,		R.drawable.oa,	R.drawable.ou,		R.drawable.empty },
    		{ R.drawable.k1,	R.drawable.k2,	R.drawable.k3,		R.drawable.k4,	R.drawable.k5,		R.drawable.k6,	R.drawable.k7,		R.drawable.k8,	R.drawable.k9,		R.drawable.k10,		R.drawable.k11,	R.drawable.k12,		R.drawable.k13,		R.drawable.k14,		R.drawable.k15,		R.drawable.k16,		R.drawable.k17,		R.drawable.k18, R.drawable.empty },
    		{ R.drawable.kaa1,		R.drawable.kaa2,	R.drawable.kaa3,	R.drawable.kaa4, R.drawable.kaa5,	R.drawable.kaa6, 	R.drawable.kaa7,			R.drawable.kaa8, 	R.drawable.kaa9,	R.drawable.kaa10,		R.drawable.kaa11,	R.drawable.kaa12, 		R.drawable.free_games },
	};
}
