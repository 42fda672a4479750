package com.velmedex.tamillanguage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touching leaves bubbles in an offscreen bitmap; BlackBoard calls fade every 100 ms so they
 * slowly disappear into the background colour.
 */
public class MyBubbleView extends View {

	private Canvas mCanvas;
	private Bitmap mBitmap;
	private Paint mPaint;
	private Paint mBitmapPaint;
	private Paint mFadePaint;
	private int bgColor = Color.WHITE;

	public MyBubbleView(Context c, AttributeSet attrs) {
		super(c, attrs);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.FILL);
		// the bubble radius is the stroke width, 12 dp
		mPaint.setStrokeWidth(12 * c.getResources().getDisplayMetrics().density);

		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		// Each fade takes away about 6% of what is left of every bubble.
		mFadePaint = new Paint();
		mFadePaint.setColor(Color.BLACK);
		mFadePaint.setAlpha(0x10);
		mFadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(bgColor);
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (mCanvas != null) {
				mCanvas.drawCircle(event.getX(), event.getY(), mPaint.getStrokeWidth(), mPaint);
				invalidate();
			}
			break;
		}
		return true;
	}

	/**
	 * Fades the bubbles a step towards the background. The bitmap only exists after the view has
	 * been laid out, which a view that starts GONE may not have been yet.
	 */
	public void fade() {
		if (mCanvas != null) {
			mCanvas.drawPaint(mFadePaint);
			invalidate();
		}
	}

	public void resetDrawing() {
		if (mCanvas != null) {
			mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		}
		invalidate();
	}

	public Paint getPaint() {
		return mPaint;
	}

	public void setBgColor(int color) {
		bgColor = color;
		invalidate();
	}
}
