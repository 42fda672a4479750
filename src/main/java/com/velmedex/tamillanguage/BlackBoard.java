/*
 * Drawing screen with two stacked canvases: a MyCustomView for strokes, which can record and
 * replay, and a MyBubbleView that a repeating handler message fades. Only one canvas is visible at
 * a time. changeDrawable swaps them and points mPaint at the visible view's paint, so palette
 * taps, the stroke seek bar, the mask-filter toggles and the colour dialog all change whichever
 * canvas is showing. Fading runs only in bubble mode. It stops in onPause and starts again in
 * onResume.
 */
package com.velmedex.tamillanguage;

import android.content.Intent;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BlackBoard extends SherlockActivity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, ColorPickerDialog.OnColorChangedListener{
	TextView blur,bubble;
	SeekBar strokeWidth;
	boolean initialized = false;
	private static final int FADE_ID = 2;
	private static final int CLEAR_ID = 1;
	/**
	 * FADE_MSG is the handler message code. FADE_DELAY is 100 ms between fades, about ten a
	 * second.
	 */
	private static final int FADE_MSG = 1;
	private static final int FADE_DELAY = 100;
	private MyBubbleView mbv;
	private MyCustomView mcv;
	private TextView plus,minus;
	private Paint mPaint;
	private boolean drawBubbles=false;
	/**
	 * Starting stroke width. Plus and minus change it in steps of 2.
	 */
	private int stroke = 10;
	private MaskFilter               mEmboss;
	private MaskFilter               mBlur;
	private ImageView clear,bgcolor;
	private ImageView play,colorPicker;
    private ColorPickerDialog cpd;
    private TextView emboss;
    /**
     * These flags record which button opened the shared colour dialog. colorChanged uses them to
     * pick foreground or background.
     */
    private boolean isBgColor=false;
    private boolean isFgColor = false;
    private GridView gridView;
    private LinearLayout ll2;
    private LinearLayout controls;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(SampleList.THEME);
        setContentView(R.layout.board);
        mcv = (MyCustomView)findViewById(R.id.gameView1);
        mbv = (MyBubbleView)findViewById(R.id.gameView2);
		// The bubble canvas starts hidden, which is why mPaint is first taken from the stroke
		// canvas below.
		mbv.setVisibility(View.GONE);
		play = (ImageView)findViewById(R.id.play);
		play.setOnClickListener(this);
		colorPicker = (ImageView)findViewById(R.id.colorPicker);
		colorPicker.setOnClickListener(this);
		clear = (ImageView)findViewById(R.id.clear);
		clear.setOnClickListener(this);
		bgcolor = (ImageView)findViewById(R.id.bgcolor);
		bgcolor.setOnClickListener(this);
		stopRecording = (ImageView)findViewById(R.id.stop_recording);
		stopRecording.setOnClickListener(this);
		record = (ImageView)findViewById(R.id.record);
		record.setOnClickListener(this);
		// mPaint must always be the paint of the visible canvas; changeDrawable reassigns it on
		// every switch.
		mPaint = mcv.getPaint();
		// One dialog serves both foreground and background colours, starting at gray.
		cpd = new ColorPickerDialog(this,this,Color.GRAY);
		gridView = (GridView)findViewById(R.id.grid_view);
		ll2 = (LinearLayout)findViewById(R.id.ll2);
		controls = (LinearLayout)findViewById(R.id.controls);
		
		emboss = (TextView)findViewById(R.id.embos);
		emboss.setOnClickListener(this);
		// Light direction (1,1,1), ambient 0.4, specular 6, blur radius 3.5.
		mEmboss = new EmbossMaskFilter(new float[] { 1, 1, 1 },
                0.4f, 6, 3.5f);

        mBlur = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
        
        gridView.setAdapter(new CanvasColorsAdapter(this));
        // The palette grid is handled through raw touches in onTouch, not through item clicks.
        gridView.setOnTouchListener(this);
        AdView ad = (AdView)findViewById(R.id.ad);
		AdRequest adRequest = new AdRequest.Builder()
   	 		.tagForChildDirectedTreatment(true).build();
		ad.loadAd(adRequest);
        strokeWidth = (SeekBar)findViewById(R.id.penScale);
		// Progress runs from 0 to 16 and starts at 10. onStopTrackingTouch turns it into a pen
		// width.
		strokeWidth.setMax(16);
		strokeWidth.setProgress(stroke);
		strokeWidth.setOnSeekBarChangeListener(this);
        blur = (TextView) findViewById(R.id.blur);
        blur.setOnClickListener(this);
        bubble = (TextView)findViewById(R.id.bubble);
        bubble.setOnClickListener(this);
        
        handler.sendEmptyMessage(0);
        
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle("Alphabets Writing");
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);
		// This later call overrides the earlier title, so the bar shows Drawing.
		getSupportActionBar().setTitle("Drawing");
	    // Lets the volume keys control the music stream while this screen is open.
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Share").setIcon(R.drawable.ic_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);			 
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home starts a new TamilAlphabets activity rather than finishing this one.
		if(item.getItemId()==android.R.id.home){
			Intent i = new Intent(this,TamilAlphabets.class);
			startActivity(i);
		}else if(((String)item.getTitle()).equals("Share")){
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg));
			startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
		}
		return true;
	}
    @Override
    protected void onPause(){
    	super.onPause();
    	// The fade loop only runs in bubble mode, so it is stopped and restarted only then.
    	if(drawBubbles){
    		stopFading();
    	}
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(drawBubbles){
    		startFading();
    	}
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
    
 
    // Keeps fading the bubble view at a fixed interval while bubbles are drawn
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case FADE_MSG:{
                mbv.fade();
                // Posts itself again, so the loop continues until removeMessages clears it.
                handler.sendMessageDelayed(handler.obtainMessage(FADE_MSG), FADE_DELAY);
                break;
            }
        }
        }
    };
	
	public void onClick(View view) {
		// Blur and emboss first return to the stroke canvas, then toggle their filter. A Paint
		// holds only one mask filter, so turning one on replaces the other and resets the other
		// button's highlight.
		if(view == blur){
			changeDrawable(false);
			if(mPaint.getMaskFilter() != mBlur){
				mPaint.setMaskFilter(mBlur);
				blur.setBackgroundResource(R.drawable.bg_yellow);
				emboss.setBackgroundResource(R.drawable.bg_purple1);
			}else{
				mPaint.setMaskFilter(null);
				blur.setBackgroundResource(R.drawable.bg_purple1);
			}
		}else if(view == bubble){
			changeDrawable(true);
		}else if(view == minus){
			// Each tap changes the width by 2, with no lower or upper limit.
			stroke = stroke - 2;
			mPaint.setStrokeWidth(stroke);
			changeDrawable(false);
		}else if(view==plus){
			stroke = stroke + 2;
			mPaint.setStrokeWidth(stroke);
			changeDrawable(false);
		}else if(view == emboss){
			changeDrawable(false);
			if(mPaint.getMaskFilter() != mEmboss){
				mPaint.setMaskFilter(mEmboss);
				emboss.setBackgroundResource(R.drawable.bg_yellow);
				blur.setBackgroundResource(R.drawable.bg_purple1);
			}else{
				mPaint.setMaskFilter(null);
				emboss.setBackgroundResource(R.drawable.bg_purple1);
			}
		}else
		if(view == colorPicker){
			isFgColor = true;
			isBgColor = false;
			cpd.show();
		}else if(view==play){
			// Play, record and stop do nothing while the bubble canvas is showing.
			if(mcv.getVisibility() == View.GONE)
				return;
			AppConstants.tracePlaying=true;
			mcv.playTrace();
		} else if(view == bgcolor){
			isBgColor = true;
			isFgColor = false;
			cpd.show();
		}else if(view == stopRecording){
			if(mcv.getVisibility() == View.GONE)
				return;
			stopRecording.setVisibility(View.GONE);
			record.setVisibility(View.VISIBLE);
			mcv.stopRecording();
			AppConstants.traceRecording=false;
		}
		else if(view == record){
			if(mcv.getVisibility() == View.GONE)
				return;
			AppConstants.traceRecording=true;
			// traceRecording is set before the call; the buttons swap only if startRecording
			// returns true.
			if(mcv.startRecording()){
				record.setVisibility(View.GONE);
				stopRecording.setVisibility(View.VISIBLE);
			}
		}else if(view == clear){
			// Clear resets whichever canvas is visible.
			if(mbv.getVisibility() != View.GONE){
				mbv.resetDrawing();
			}else{
				mcv.resetDrawing();
			}
		}
			
	}
	
   
    private ImageView stopRecording;
	private ImageView record;
	
	/**
	 * true switches to bubbles and false switches back to strokes. Each branch does nothing if
	 * that mode is already showing. Bubble mode hides the seek bar and the controls row.
	 */
	private void changeDrawable(boolean flag){
		if(flag){
			if(mbv.getVisibility()== View.GONE){
				mbv.setVisibility(View.VISIBLE);
				mcv.setVisibility(View.GONE);
				mPaint = mbv.getPaint();
				startFading();
				blur.setBackgroundResource(R.drawable.bg_purple1);
				emboss.setBackgroundResource(R.drawable.bg_purple1);
		    	bubble.setBackgroundResource(R.drawable.bg_yellow);
			    drawBubbles = true;
			    strokeWidth.setVisibility(View.GONE);
			    controls.setVisibility(View.GONE);
			}
		}else{
			if(mbv.getVisibility() != View.GONE){
				mbv.setVisibility(View.GONE);
				mcv.setVisibility(View.VISIBLE);
				strokeWidth.setVisibility(View.VISIBLE);
				mPaint = mcv.getPaint();
				stopFading();
		    	drawBubbles = false;
		    	bubble.setBackgroundResource(R.drawable.bg_purple1);
		    	 controls.setVisibility(View.VISIBLE);
			}
		}
	}
	
	void startFading(){
        // Clearing first means that a second call does not queue a second loop, which would double
        // the fade rate.
        handler.removeMessages(FADE_MSG);
        handler.sendMessageDelayed(handler.obtainMessage(FADE_MSG), FADE_DELAY);
    }
	void stopFading(){
        handler.removeMessages(FADE_MSG);
    }

	public boolean onTouch(View v, MotionEvent mv) {
		// A touch that misses every cell gives INVALID_POSITION, which matches no case. For
		// example, a touch on the fourth cell gives 3 and sets PAINT_COLORS[3].
		int pos = gridView.pointToPosition((int)mv.getX(), (int)mv.getY());
		switch(pos){
		case 0:mPaint.setColor(Color.parseColor(AppConstants.PAINT_COLORS[pos]));break;
		case 1:mPaint.setColor(Color.parseColor(AppConstants.PAINT_COLORS[pos]));break;
		case 2:mPaint.setColor(Color.parseColor(AppConstants.PAINT_COLORS[pos]));break;
		case 3:mPaint.setColor(Color.parseColor(AppConstants.PAINT_COLORS[pos]));break;
		case 4:mPaint.setColor(Color.parseColor(AppConstants.PAINT_COLORS[pos]));break;
		case 5:mPaint.setColor(Color.parseColor(AppConstants.PAINT_COLORS[pos]));break;
		case 6:mPaint.setColor(Color.parseColor(AppConstants.PAINT_COLORS[pos]));break;
		// The eighth cell clears the visible canvas instead of picking a colour.
		case 7:
		if(mbv.getVisibility() != View.GONE){
			mbv.resetDrawing();
		}else{
			mcv.resetDrawing();
		}
		}
		// Returns the activity's own onTouchEvent result for the event.
		return super.onTouchEvent(mv);
	}
	public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
		
		
	}
	public void onStartTrackingTouch(SeekBar arg0) {
		
		
	}
	public void onStopTrackingTouch(SeekBar seekBar) {
		if(strokeWidth==seekBar){
			// Progress of 0 to 2 gives width 6; higher values are doubled, so 10 gives 20 and 16
			// gives 32.
			if(strokeWidth.getProgress()<=2)
				mPaint.setStrokeWidth(6);
			else
				mPaint.setStrokeWidth(strokeWidth.getProgress()*2);
		}
	}
	
	public void colorChanged(int color) {
		// The flags record which button last opened the shared dialog and are cleared on the first
		// callback. A background change also clears the visible drawing.
		if(isBgColor){
			isBgColor = false;
			if(mcv.getVisibility() != View.GONE){
				// A new background is applied to the visible canvas, and that canvas is then
				// cleared.
				mcv.setBgColor(color);
				mcv.resetDrawing();
			
			}
			else{
				mbv.setBgColor(color);
				mbv.resetDrawing();
			}	
		}else if(isFgColor){
			isFgColor=false;
			mPaint.setColor(color);
			// Only the foreground path closes the dialog here.
			cpd.dismiss();
		}
    }
}
