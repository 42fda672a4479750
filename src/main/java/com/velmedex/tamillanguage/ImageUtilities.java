package com.velmedex.tamillanguage;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.LruCache;

/**
 * In-memory bitmap cache shared by the grids and pagers, and the helpers that size their
 * pictures.
 */
public class ImageUtilities {

	private static LruCache<String, Bitmap> mMemoryCache;

	/**
	 * The cache takes an eighth of the app's memory class, counted in kilobytes.
	 */
	public static void initMemCache(Context context) {
		int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		mMemoryCache = new LruCache<String, Bitmap>(1024 * memClass / 8) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public static Bitmap getBitmapFromMemCache(Context context, String key) {
		if (mMemoryCache == null) {
			initMemCache(context);
		}
		return mMemoryCache.get(key);
	}

	public static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (mMemoryCache != null && bitmap != null && mMemoryCache.get(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	/**
	 * Fits the picture, keeping its proportions, in the middle of a width x height cover.
	 */
	public static Bitmap createVideoCover(Resources resources, Bitmap source, int width, int height) {
		Bitmap cover = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		float scale = Math.min((float) width / source.getWidth(), (float) height / source.getHeight());
		int w = (int) (source.getWidth() * scale);
		int h = (int) (source.getHeight() * scale);
		int left = (width - w) / 2;
		int top = (height - h) / 2;
		new Canvas(cover).drawBitmap(source, null, new Rect(left, top, left + w, top + h),
				new Paint(Paint.FILTER_BITMAP_FLAG));
		return cover;
	}

	public static Bitmap createScaledBitmap(Bitmap source, int width, int height) {
		return Bitmap.createScaledBitmap(source, width, height, true);
	}
}
