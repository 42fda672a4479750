/*
 * Lets the user draw with a finger: finished strokes go onto an offscreen bitmap, and the stroke
 * in progress stays in a Path drawn over it each frame. Touch events pass through onTouchEvent
 * into touch_start, touch_move and touch_up. While AppConstants.traceRecording is set and fos is
 * open, each accepted point is also written as a CSV line to a "drawing" file in the BlackBoard
 * activity's external cache directory. playTrace opens that file as in, and onDraw then replays
 * one line per frame through the same path logic until the file ends.
 */
package com.velmedex.tamillanguage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class MyCustomView extends View {
	
    private Context mContext = null;
	private Canvas  mCanvas;
	private Path    mPath;
	private Paint   mBitmapPaint;
	private Bitmap  mBitmap;
	private float   dp;
	private MaskFilter  mEmboss;
	private MaskFilter  mBlur;
	private float mX, mY;
	private Paint mPaint;
	private MyCustomView mcv;
	private static final float MINP = 0.25f;
	private static final float MAXP = 0.75f;
	FileOutputStream fos;
	BufferedReader in;
	private boolean initPoints = false;
	/**
	 * Minimum movement in pixels along either axis before a move extends the path; smaller moves
	 * are neither drawn nor recorded.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	private static int x, y;
	@SuppressLint("WrongCall")
	private Handler handler = new Handler(){
		public void handleMessage(Message message){
			invalidate();
		}
	};
	Canvas canvas;
	
	private int bgColor = Color.WHITE;
	
	public MyCustomView(Context c, AttributeSet attrs){
		super(c, attrs);
		mContext = c;
		mPaint = new Paint();
		
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(20);
        
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		dp = metrics.densityDpi/160f;
        mcv = this;
        
        mEmboss = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);
        mBlur = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
        mPath = new Path();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
	}
	
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A fresh bitmap of the new size replaces the old one, so strokes committed before a size
        // change are dropped.
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        initPoints = false;
    }

	@Override
    protected void onDraw(Canvas canvas) {
		this.canvas = canvas;
    	canvas.drawColor(bgColor);
    	// while playing back, replay one recorded line per frame
    	if(AppConstants.tracePlaying == true && in != null){
	       	try {
				// Sleeping 25 ms on the drawing thread before each line sets the replay pace.
				Thread.sleep(25);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
	       	try {
	       		String st = in.readLine();
	       		if(st != null){
		       		// Lines look like "0,120.5,300.0," (start), "1,x,y," (move) or "2," (up);
		       		// split drops trailing empty fields, so "2," yields just {"2"} and only
		       		// points[0] is read.
		       		String[] points = st.split(",");
		       		int lcol = Integer.parseInt(points[0]);
		       		// Each handled case calls invalidate, which schedules the next onDraw and so
		       		// the next line; a first field other than 0, 1 or 2, or a line that fails to
		       		// parse, schedules nothing.
		       		switch(lcol){
						case 0:
							mPath.reset();
							mX = Float.parseFloat(points[1]);
							mY = Float.parseFloat(points[2]);
							mPath.moveTo(mX, mY);
							invalidate();
							break;
						case 1:
							float x = Float.parseFloat(points[1]);
							float y = Float.parseFloat(points[2]);
							float dx = Math.abs(x - mX);
							float dy = Math.abs(y - mY);
							// Repeats touch_move's check against the same previous point, so a
							// recorded move passes it again on replay.
							if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
								mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
								mX = x;
								mY = y;
							}
							invalidate();
							break;
						case 2:
							mPath.lineTo(mX, mY);
							// commit the path to our offscreen
							mCanvas.drawPath(mPath, mPaint);
							// kill this so we don't double draw
							mPath.reset();
							invalidate();
							break;
		       		}
	       		} else {
	       			// At end of file the reader is closed and dropped, playback is flagged off and
	       			// the replayed drawing is wiped.
	       			in.close();
	       			in = null;
	       			AppConstants.tracePlaying = false;
	       			resetDrawing();
	       		}
	       	} catch(Exception e){
	       		e.printStackTrace();
	       	}
		}
    	
    	// Any exception while drawing the bitmap, such as before onSizeChanged has created it, is
    	// ignored so the live path still draws.
    	try{
    		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
    	}catch(Exception e){
    	}
        canvas.drawPath(mPath, mPaint);
    }
    
    private void touch_start(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
        if(AppConstants.traceRecording == true && fos != null){
			try {
				fos.write(("0"+","+x+","+y+",\n").getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }
    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        // Example: from (10,10), a move to (20,14) passes (dx 10), curves to the midpoint (15,12)
        // and sets mX,mY to (20,14); a move to (22,15) then fails the check and is ignored.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
            mX = x;
            mY = y;
            if(AppConstants.traceRecording == true && fos != null){
				try {
					fos.write(("1"+","+x+","+y+",\n").getBytes());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }
    }
    
    private void touch_up() {
    	// Closes the gap from the last curve end, a midpoint, to the last accepted point before
    	// the stroke is committed and the path cleared.
    	mPath.lineTo(mX, mY);
        // commit the path to our offscreen
        mCanvas.drawPath(mPath, mPaint);
        // kill this so we don't double draw
        mPath.reset();
        if(AppConstants.traceRecording == true && fos != null){
			try {
				fos.write(("2"+",\n").getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
 
        // Other actions leave the path as it is; returning true keeps this view receiving the rest
        // of the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touch_up();
                invalidate();
                break;
        }
        return true;
    }
    
    /**
     * Needs a prior onSizeChanged, since the replacement bitmap takes mCanvas's size before the
     * old bitmap is recycled.
     */
    public void resetDrawing(){
        if(mCanvas != null)
        	mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    	Bitmap tempbmp = mBitmap;
    	mBitmap = Bitmap.createBitmap(mCanvas.getWidth(), mCanvas.getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        tempbmp.recycle();
		invalidate();
	}
    
    /**
     * Returns the live stroke paint, so changes to it affect the current path and every later
     * committed or replayed stroke.
     */
    public Paint getPaint(){
    	
		return mPaint;
		
	}
    
    public void playTrace(){
    	AppConstants.traceRecording = false;
    	AppConstants.tracePlaying = true;
		try {
			// The cast requires this view to live in a BlackBoard activity.
			File appSDcacheDir = ((BlackBoard)mContext).getExternalCacheDir();
			File outputFile = new File(appSDcacheDir,"drawing");
			if(in != null)
				in.close();
			if(outputFile.exists())
				in = new BufferedReader(new InputStreamReader(new FileInputStream(outputFile)));
			else {
				Toast toast = Toast.makeText(mContext, "Please record writing and then Play", Toast.LENGTH_LONG);
				toast.show();
			}
			// After 100 ms the worker posts an empty message, whose invalidate starts the onDraw
			// replay loop.
			new Thread(){
	  			@Override
	  			public void run() {
	  				try{Thread.sleep(100);}catch(Exception e){}
	  				handler.sendEmptyMessage(0);
	  			};
	  		}.start();
		}
		catch(Exception e){
			e.printStackTrace();
		}
    }
    
    /**
     * The drawing is cleared before fos is closed; any failure is printed and the recording flag
     * is still cleared.
     */
    public void stopRecording(){
    	try {
			resetDrawing();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	AppConstants.traceRecording = false;
    }
    
    /**
     * Returns false when the cache directory is missing or not writable or the file cannot be
     * opened.
     * traceRecording is set before either check. Opening the stream replaces any earlier
     * recording.
     */
    public boolean startRecording(){
    	AppConstants.traceRecording = true;
    	AppConstants.tracePlaying = false;
    	boolean success;
		try {
			File appSDcacheDir = ((BlackBoard)mContext).getExternalCacheDir();
			if (!appSDcacheDir.canWrite()) {
				success = false;
			}
			else{
				File outputFile = new File(appSDcacheDir,"drawing");
				fos = new FileOutputStream(outputFile);
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
    }

    /**
     * Takes effect on the next onDraw, which fills the canvas with this color under the offscreen
     * bitmap.
     */
    public void setBgColor(int color) {
    	bgColor = color;
    }
    
}
