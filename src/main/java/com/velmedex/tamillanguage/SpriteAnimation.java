package com.velmedex.tamillanguage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Dotted guide for HandWriting rows 0 (lines) and 3 (shapes). The dots are revealed one at a
 * time, every MyBoardPanel.pointSleep ms, and counted in panel.pointIndex.
 */
public class SpriteAnimation {

	private MyBoardPanel panel;
	private Context context;
	private Bitmap bitmap;
	private List<PointF> points = new ArrayList<PointF>();
	private Paint dotPaint;
	private float dotRadius;
	private long lastTime = 0;

	/**
	 * frameCount is part of the caller's signature; the guide has no frames.
	 */
	public SpriteAnimation(MyBoardPanel panel, Context context, Bitmap bitmap, int frameCount) {
		this.panel = panel;
		this.context = context;
		this.bitmap = bitmap;
		dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotPaint.setColor(Color.GRAY);
		dotPaint.setStyle(Paint.Style.FILL);
		dotRadius = 3 * context.getResources().getDisplayMetrics().density;
		resetPoints(bitmap.getWidth(), bitmap.getHeight());
	}

	/**
	 * Reveals the next dot once pointSleep ms have passed since the last one.
	 */
	public void update(long time) {
		if (time > lastTime + MyBoardPanel.pointSleep) {
			lastTime = time;
			if (panel.pointIndex < points.size()) {
				panel.pointIndex++;
			}
		}
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, 0, 0, null);
	}

	/**
	 * Draws the dots revealed so far.
	 */
	public void drawLinePoints(Canvas canvas) {
		List<PointF> pts = points;
		int n = Math.min(panel.pointIndex, pts.size());
		for (int i = 0; i < n; i++) {
			PointF p = pts.get(i);
			canvas.drawCircle(p.x, p.y, dotRadius, dotPaint);
		}
	}

	/**
	 * Rebuilds the guide for the current selection and a w x h board. Repeated lines are lineGap
	 * apart with a lineGap / 2 margin; dots are lineGap / fps apart along them (25..40 px).
	 */
	public void resetPoints(int w, int h) {
		HandWriting hw = (HandWriting) context;
		float gap = hw.getLineGap();
		float step = gap / hw.getFPS();
		float m = gap / 2;
		List<PointF> pts = new ArrayList<PointF>();

		if (AppConstants.SELECTED_INDEX == 3) {
			float s = hw.getSize();
			float cx = w / 2f, cy = h / 2f;
			switch (hw.getSelectedIndex()) {
			case 0: // triangle
				addPolygon(pts, step, new float[] { cx, cx + s / 2, cx - s / 2 },
						new float[] { cy - s / 2, cy + s / 2, cy + s / 2 });
				break;
			case 1: // rectangle, wider than high
				addPolygon(pts, step, new float[] { cx - s * 3 / 4, cx + s * 3 / 4, cx + s * 3 / 4, cx - s * 3 / 4 },
						new float[] { cy - s * 3 / 8, cy - s * 3 / 8, cy + s * 3 / 8, cy + s * 3 / 8 });
				break;
			case 2: // square
				addPolygon(pts, step, new float[] { cx - s / 2, cx + s / 2, cx + s / 2, cx - s / 2 },
						new float[] { cy - s / 2, cy - s / 2, cy + s / 2, cy + s / 2 });
				break;
			case 3: // circle
				addOval(pts, step, cx, cy, s / 2, s / 2);
				break;
			case 4: // oval
				addOval(pts, step, cx, cy, s * 3 / 4, s / 2);
				break;
			}
		} else {
			switch (hw.getSelectedIndex()) {
			case 0: // sleeping lines, left to right
				for (float y = m; y <= h - m; y += gap)
					for (float x = m; x <= w - m; x += step)
						pts.add(new PointF(x, y));
				break;
			case 1: // standing lines, top to bottom
				for (float x = m; x <= w - m; x += gap)
					for (float y = m; y <= h - m; y += step)
						pts.add(new PointF(x, y));
				break;
			case 2: // slanting "\" lines (x - y constant), from the top-right corner
			case 3: // slanting "/" lines (x + y constant), from the top-left corner
				boolean down = hw.getSelectedIndex() == 2;
				// lines gap apart are gap * sqrt(2) apart along x; c covers every line on the board
				float sp = gap * (float) Math.sqrt(2);
				float d = step / (float) Math.sqrt(2);
				float cMin = down ? 2 * m - h : 2 * m;
				float cMax = down ? w - 2 * m : w + h - 2 * m;
				for (float i = cMin + sp / 2; i <= cMax; i += sp) {
					float c = down ? cMax + cMin - i : i;
					for (float y = m; y <= h - m; y += d) {
						float x = down ? c + y : c - y;
						if (x >= m && x <= w - m)
							pts.add(new PointF(x, y));
					}
				}
				break;
			case 4: // curves: waves two gaps long and half a gap high, eight dots per wave
				for (float y = m; y <= h - m; y += gap)
					for (float x = m; x <= w - m; x += gap / 4)
						pts.add(new PointF(x, y + gap / 4 * (float) Math.sin(Math.PI * (x - m) / gap)));
				break;
			}
		}
		points = pts;
		panel.pointIndex = 0;
	}

	/**
	 * Dots along the closed polygon xs/ys, edge by edge.
	 */
	private void addPolygon(List<PointF> pts, float step, float[] xs, float[] ys) {
		for (int i = 0; i < xs.length; i++) {
			float x0 = xs[i], y0 = ys[i];
			float x1 = xs[(i + 1) % xs.length], y1 = ys[(i + 1) % xs.length];
			int n = Math.max(1, Math.round((float) Math.hypot(x1 - x0, y1 - y0) / step));
			for (int k = 0; k < n; k++) {
				pts.add(new PointF(x0 + (x1 - x0) * k / n, y0 + (y1 - y0) * k / n));
			}
		}
	}

	/**
	 * Dots around an ellipse, clockwise from the top.
	 */
	private void addOval(List<PointF> pts, float step, float cx, float cy, float rx, float ry) {
		double perimeter = 2 * Math.PI * Math.sqrt((rx * rx + ry * ry) / 2);
		int n = (int) Math.round(perimeter / step);
		for (int k = 0; k < n; k++) {
			double a = -Math.PI / 2 + 2 * Math.PI * k / n;
			pts.add(new PointF(cx + rx * (float) Math.cos(a), cy + ry * (float) Math.sin(a)));
		}
	}
}
