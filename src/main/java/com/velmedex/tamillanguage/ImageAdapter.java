/*
 * Feeds a grid with thumbnail images for the category in AppConstants.SELECTED_CATEGORY, one row
 * of mThumbIds per category. getView scales a 72 by 100 density-independent cover to pixels, then
 * looks it up in ImageUtilities' memory cache under "item_" plus the resource id. On a miss it
 * decodes the drawable, builds the cover and stores it. The count and the items both follow
 * SELECTED_CATEGORY, so changing that index changes what the adapter reports on its next call.
 */
package com.velmedex.tamillanguage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	 /**
	  * Cover size in density-independent units, converted to pixels in getView.
	  */
	 static  int VIDEO_COVER_WIDTH = 72;
	    static  int VIDEO_COVER_HEIGHT = 100;
	 int  mThumbIds[][] = {
		      // categories
		      {
		        R.drawable.aar, R.drawable.kakaar, R.drawable.kaki
		      },

		      {R.drawable.lines, R.drawable.aaw, R.drawable.kakaaw,
		    	  R.drawable.shapes, R.drawable.drawing,
		      },
		      			      {
			        R.drawable.aaq, R.drawable.kakaaq, R.drawable.quiz_words
			      },
			      
			      {
				        R.drawable.aam, R.drawable.kakaam, R.drawable.memory_words
				      },

		      {
		        R.drawable.fruits2, R.drawable.animals1, R.drawable.birds,R.drawable.body,
		      },
		      

		      
		    };

	public ImageAdapter(Context c) {
		mContext = c;
		
	}

	public int getCount() {
		// Valid only while SELECTED_CATEGORY is 0 to 4, the rows of mThumbIds.
		return mThumbIds[AppConstants.SELECTED_CATEGORY].length;
	}

	public Object getItem(int position) {
		return mThumbIds[AppConstants.SELECTED_CATEGORY][position];
	}

	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		    Resources r = mContext.getResources();
		    DisplayMetrics metrics = r.getDisplayMetrics();
		    // Dividing densityDpi by 160 converts to pixels: at 320 dpi the cover is 144 by 200.
		    float density = metrics.densityDpi / 160f;
		    int coverWidth = (int)(VIDEO_COVER_WIDTH * density);
		    int coverHeight = (int)(VIDEO_COVER_HEIGHT * density);
		
		
		
		ImageView imageView = new ImageView(mContext);
		Bitmap image = ImageUtilities.getBitmapFromMemCache(mContext,
				"item_" + mThumbIds[AppConstants.SELECTED_CATEGORY][position]);

		// A cache miss decodes the full drawable and scales it once; later calls for the same
		// resource reuse the stored cover.
		if (image == null) {
			image = ImageUtilities.createVideoCover(mContext.getResources(),
					BitmapFactory.decodeResource(mContext.getResources(),
							mThumbIds[AppConstants.SELECTED_CATEGORY][position]),
							coverWidth, coverHeight);

			imageView.setImageBitmap(image);
			// Save image to memory cache for future uses
			ImageUtilities.addBitmapToMemoryCache(
					"item_" + mThumbIds[AppConstants.SELECTED_CATEGORY][position],
					image);
		} else {
			imageView.setImageBitmap(image);
		}
		// The cell gets the scaled size whether or not the bitmap came from the cache.
		imageView.setLayoutParams(new AbsListView.LayoutParams(coverWidth, coverHeight));

		return imageView;
		
	}

}
