/*
 * Runs a finger-drawing screen made of a custom drawing view, a grid of color swatches and
 * previous/next arrows. A touch on the grid is mapped to a cell; cells inside PAINT_COLORS set the
 * view's paint color and record the cell in the shared static AppConstants.SELECTED_COLOR_INDEX,
 * and cell 7 clears the drawing. The arrows move selectedIndex between 0 and 1, clear the drawing
 * and post codes to a Handler that swaps the arrow images. The action bar home item opens
 * TamilAlphabets, and Share opens a chooser for a text share.
 */
package com.velmedex.tamillanguage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class FingerPaint extends SherlockActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, View.OnTouchListener {

	private MyCustomView mcv;
	private GridView gridView;
	private ImageView next, previous;
	/**
	 * Starts at 0; onClick keeps it within 0..1.
	 */
	private int selectedIndex;
	private Object letters;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(SampleList.THEME);
		setContentView(R.layout.activity_board);

		mcv = (MyCustomView) findViewById(R.id.gameView1);
		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setAdapter(new CanvasColorsAdapter(FingerPaint.this));
		gridView.setOnTouchListener(this);


		next = (ImageView) findViewById(R.id.next);
		next.setOnClickListener(this);
		previous = (ImageView) findViewById(R.id.previous);
		previous.setOnClickListener(this);

		handler.sendEmptyMessage(0);

		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle("Alphabets Writing");
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Share").setIcon(R.drawable.ic_share)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Intent i = new Intent(FingerPaint.this, TamilAlphabets.class);
			startActivity(i);
		} else if (((String) item.getTitle()).equals("Share")) {

			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(
					Intent.EXTRA_SUBJECT,
					getResources().getString(R.string.app_name));
			i.putExtra(Intent.EXTRA_TEXT, getResources()
					.getString(R.string.share_msg));
			startActivity(Intent.createChooser(i, getResources().getString(
					R.string.app_name)));

		}

		return true;
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.previous:
			// Each arrow moves only while inside the 0..1 range, so pressing next at index 1
			// changes nothing and leaves the drawing intact.
			if (selectedIndex > 0) {
				selectedIndex = selectedIndex - 1;
				mcv.resetDrawing();
			}
			break;

		case R.id.next:
			if (selectedIndex < 1) {
				selectedIndex = selectedIndex + 1;
				mcv.resetDrawing();
			}
			break;

		default:
			break;
		}

		// Code 3 is queued first so both arrows return to their default images before code 1 or 2
		// marks the arrow at the end of the range. For example, at index 1 the handler runs 3 and
		// then 1, leaving next shown as next1.
		handler.sendEmptyMessage(3);
		if (selectedIndex == 1) {
			handler.sendEmptyMessage(1);
		}else if (selectedIndex == 0) {
			handler.sendEmptyMessage(2);
		}else {
			handler.sendEmptyMessage(3);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		switch (position) {
		case 7:
			// Position 7 relaunches the screen with its own intent; every other position only
			// stores the index.
			finish();
			startActivity(getIntent());
			break;

		default:
			AppConstants.SELECTED_COLOR_INDEX = position;
			break;
		}

	}

	// Swaps the navigation arrow images according to the message code
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes 1 and 2 each change a single arrow, so they depend on an earlier code 3 to
			// restore the other one.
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
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent mv) {
		// pointToPosition returns -1 when the touch falls between cells, and the bounds check
		// keeps both that value and out-of-range cells from indexing PAINT_COLORS.
		int pos = gridView.pointToPosition((int) mv.getX(), (int) mv.getY());
		if (pos >= 0 && pos < AppConstants.PAINT_COLORS.length)
			mcv.getPaint().setColor(Color.parseColor(AppConstants.PAINT_COLORS[pos]));

		switch (pos) {
		case 0:
			AppConstants.SELECTED_COLOR_INDEX = 0;
			break;
		case 1:
			AppConstants.SELECTED_COLOR_INDEX = 1;
			break;
		case 2:
			AppConstants.SELECTED_COLOR_INDEX = 2;
			break;
		case 3:
			AppConstants.SELECTED_COLOR_INDEX = 3;
			break;
		case 4:
			AppConstants.SELECTED_COLOR_INDEX = 4;
			break;
		case 5:
			AppConstants.SELECTED_COLOR_INDEX = 5;
			break;
		case 6:
			AppConstants.SELECTED_COLOR_INDEX = 6;
			break;
		case 7:
			// Reset the canvas
			mcv.resetDrawing();
			break;
		default:
			break;
		}
		// The activity's own onTouchEvent result is returned, which decides whether the grid goes
		// on to handle the touch itself.
		return super.onTouchEvent(mv);
	}

	public String getLetter() {
		return null;

	}

	/**
	 * Both getters return fixed values regardless of selectedIndex.
	 */
	public int getSize() {
		return 81;
	}

	public int getSelectedLetter() {
		return 1;
	}


}
