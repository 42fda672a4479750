/*
 * Hosts one custom view and turns its touches into a colour. A press decides which part the
 * gesture tracks: the ring, the bar, the swatch or nothing. Moves on the ring set the hue at full
 * saturation and brightness and rebuild the bar's gradient. Moves on the bar blend white, the hue
 * and black along its length. A release only reports the colour when both the press and the
 * release land on the swatch.
 */
package com.velmedex.tamillanguage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour picker: a hue ring, a shade bar from white through the hue to black, and a centre swatch
 * with the current colour. Tapping the swatch reports the colour and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private OnColorChangedListener mListener;
	/**
	 * Kept until onCreate builds the view, which is the first point where the view can use it.
	 */
	private int mInitialColor;

	public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor) {
		super(context);
		mListener = listener;
		mInitialColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new PickerView(getContext(), mInitialColor));
		setTitle("Pick a Color");
	}

	private class PickerView extends View {
		/**
		 * Which part the current gesture started on. It is set on ACTION_DOWN and cleared on
		 * ACTION_UP.
		 */
		private static final int NONE = 0, RING = 1, BAR = 2, CENTER = 3;
		private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint barPaint = new Paint();
		private float radius, ringWidth, centerRadius, pad;
		private RectF bar;
		private float[] hsv = new float[3];
		private int color;
		private int tracking = NONE;

		PickerView(Context c, int initialColor) {
			super(c);
			float d = c.getResources().getDisplayMetrics().density;
			radius = 100 * d;
			ringWidth = 32 * d;
			centerRadius = 32 * d;
			pad = 16 * d;
			// At density 1, pad is 16 and radius is 100, so the bar runs from (16, 232) to (216,
			// 264), just under the ring's square.
			bar = new RectF(pad, 2 * (pad + radius), pad + 2 * radius, 2 * (pad + radius) + 32 * d);

			// hue ring: red, yellow, green, cyan, blue, magenta and back to red, clockwise
			int[] hues = new int[7];
			for (int i = 0; i < hues.length; i++) {
				// The formula i * 60 % 360 gives 0, 60, ..., 300 and then 0 again. Ending on red
				// closes the sweep without a seam.
				hues[i] = Color.HSVToColor(new float[] { i * 60 % 360, 1, 1 });
			}
			// The gradient is centred on (0, 0), so onDraw must translate to the ring centre
			// before drawing the ring.
			ringPaint.setShader(new SweepGradient(0, 0, hues, null));
			ringPaint.setStyle(Paint.Style.STROKE);
			ringPaint.setStrokeWidth(ringWidth);

			color = initialColor;
			// Only hsv[0] (the hue) is read later. The initial colour's saturation and value are
			// dropped once the ring or bar is touched.
			Color.colorToHSV(color, hsv);
			centerPaint.setColor(color);
			updateBar();
		}

		// white -> full hue -> black
		private void updateBar() {
			int hue = Color.HSVToColor(new float[] { hsv[0], 1, 1 });
			barPaint.setShader(new LinearGradient(bar.left, 0, bar.right, 0,
					new int[] { Color.WHITE, hue, Color.BLACK }, null, Shader.TileMode.CLAMP));
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// At density 1 the view is 2 * (16 + 100) = 232 px wide and 264 + 16 = 280 px high.
			setMeasuredDimension((int) (2 * (pad + radius)), (int) (bar.bottom + pad));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.save();
			canvas.translate(pad + radius, pad + radius);
			// The stroke is centred on radius - ringWidth / 2, so the ring covers radii radius -
			// ringWidth to radius, which is 68 to 100 px at density 1.
			canvas.drawCircle(0, 0, radius - ringWidth / 2, ringPaint);
			canvas.drawCircle(0, 0, centerRadius, centerPaint);
			canvas.restore();
			// This is drawn after restore, so the bar uses untranslated view coordinates.
			canvas.drawRect(bar, barPaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX() - pad - radius;
			float y = event.getY() - pad - radius;
			// Computed for every action, including ACTION_UP, which checks it again.
			boolean inCenter = Math.hypot(x, y) <= centerRadius;

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (inCenter) {
					tracking = CENTER;
				} else if (bar.contains(event.getX(), event.getY())) {
					tracking = BAR;
				} else if (Math.hypot(x, y) <= radius) {
					tracking = RING;
				} else {
					tracking = NONE;
				}
				// fall through to pick the colour under the finger
			case MotionEvent.ACTION_MOVE:
				if (tracking == RING) {
					// screen angle, clockwise from 3 o'clock, matches the sweep gradient
					float angle = (float) Math.toDegrees(Math.atan2(y, x));
					// atan2 returns -180 to 180 degrees with y growing downward. A point straight
					// above the centre (x 0, y -50) gives -90, which is stored as hue 270.
					hsv[0] = angle < 0 ? angle + 360 : angle;
					color = Color.HSVToColor(new float[] { hsv[0], 1, 1 });
					updateBar();
				} else if (tracking == BAR) {
					float t = (event.getX() - bar.left) / bar.width();
					// The clamp keeps drags past the ends at pure white or pure black.
					t = Math.max(0, Math.min(1, t));
					int hue = Color.HSVToColor(new float[] { hsv[0], 1, 1 });
					// With a red hue, t = 0.25 gives blend(white, red, 0.5) = (255, 128, 128), and
					// t = 0.75 gives blend(red, black, 0.5) = (128, 0, 0).
					color = t < 0.5f ? blend(Color.WHITE, hue, t * 2) : blend(hue, Color.BLACK, t * 2 - 1);
				}
				// This also runs for CENTER and NONE, which redraw with the colour unchanged.
				centerPaint.setColor(color);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				// Dragging off the swatch before release reports nothing.
				if (tracking == CENTER && inCenter) {
					mListener.colorChanged(color);
					dismiss();
				}
				tracking = NONE;
				break;
			}
			// Every event is consumed so that this view keeps receiving the moves and the release
			// of the gesture.
			return true;
		}

		/**
		 * Interpolates each channel linearly. Color.rgb makes the result fully opaque.
		 */
		private int blend(int from, int to, float t) {
			return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
					Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
					Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
		}
	}
}
