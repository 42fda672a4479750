/*
 * Feeds the colour grid one square image cell per entry of the AppConstants colors array. Each
 * entry is a drawable resource id. The cell size is converted from dp to pixels once, and recycled
 * cells only get their image replaced.
 */
package com.velmedex.tamillanguage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Cells of the colour grid: 0..6 are the PAINT_COLORS swatches and 7 is "clear all".
 */
public class CanvasColorsAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Each adapter takes the array from its own new AppConstants instance. The entries go to
	 * setImageResource, so they are drawable ids, not colour values.
	 */
	private int[] colors = new AppConstants().colors;
	private int cellSize;

	public CanvasColorsAdapter(Context c) {
		mContext = c;
		// 36 dp square cells
		cellSize = (int) (36 * c.getResources().getDisplayMetrics().density);
	}

	@Override
	public int getCount() {
		return colors.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable id as a boxed Integer, not a colour.
		return colors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// Only new cells get layout params and a scale type. A recycled cell already has both.
		if (convertView == null) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new GridView.LayoutParams(cellSize, cellSize));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			imageView = (ImageView) convertView;
		}
		imageView.setImageResource(colors[position]);
		return imageView;
	}
}
