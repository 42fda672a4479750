/*
 * Runs a handwriting board on a SurfaceView: touches build a smoothed Path that is drawn onto an
 * off-screen bitmap when the finger lifts, and each render call draws one frame. A frame clears to
 * white, advances a recorded-trace replay by one line, then advances a guide trace read from an
 * asset by one line. It then draws the guide letter or a sprite animation, chosen by
 * AppConstants.SELECTED_INDEX, and finally the bitmap and paths. Recording writes each touch as a
 * "code,x,y," line to a file in the external cache dir, and playTrace reopens that file for
 * replay. surfaceChanged must run before any stroke ends, since it creates the bitmap and its
 * canvas.
 */
package com.velmedex.tamillanguage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MyBoardPanel extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Moves shorter than 4 px on both axes are ignored by touch_move and by both replays, so
	 * recorded and replayed strokes are filtered the same way.
	 */
	private static final float TOUCH_TOLERANCE = 4;

	/**
	 * Reset to 300 by surfaceCreated and resetDrawing.
	 */
	public static int pointSleep = 300;

	public int pointIndex = 0;

	int w;

	DisplayMetrics metrics;
	/**
	 * Scale applied to guide-trace coordinates; every size branch in the constructor sets it to
	 * 1.0.
	 */
	float xr;

	int h;

	private DrawThread thread;

	private SpriteAnimation elaine;

	private Paint mPaint;

	private String avgFps;

	private Context mContext;
	private Activity activity;

	private static boolean bgInit = false;

	private boolean preloadedTrace = false;

	/**
	 * Guide trace lines from the asset loaded by readLines; render consumes one per call, indexed
	 * by lineIndex.
	 */
	String[] lines;

	/**
	 * Guide path built from lines, with mX1 and mY1 as its last point.
	 */
	private Path mPath1;

	private float mX1;

	private float mY1;

	/**
	 * mX and mY hold the last accepted point of mPath, the stroke in progress, which replayTrace
	 * also drives.
	 */
	private float mX;

	private float mY;

	private Path mPath;

	/**
	 * Canvas over mBitmap that holds finished strokes; both are created in surfaceChanged.
	 */
	private Canvas mCanvas;

	private Bitmap mBitmap;

	/**
	 * When false, the next displayLetter recomputes the letter paint and size; resetDrawing clears
	 * it.
	 */
	boolean isLetterWidthSet = false;

	Paint letterPaint;

	private float letterWidth;

	private int letterY;

	private Paint mBitmapPaint;

	private static final String TAG = MyBoardPanel.class.getSimpleName();

	int lineIndex = 0;

	private double dp = 1;

	public MyBoardPanel(Context context, AttributeSet attrs) {

		super(context, attrs);

		getHolder().addCallback(this);

		mPaint = new Paint();

		mPaint.setAntiAlias(true);

		mPaint.setDither(true);

		mPaint.setColor(Color.BLUE);

		mPaint.setStyle(Paint.Style.STROKE);

		mPaint.setStrokeJoin(Paint.Join.ROUND);

		mPaint.setStrokeCap(Paint.Cap.ROUND);

		mPath = new Path();
		mPath1 = new Path();
		lineIndex = 0;

		mBitmapPaint = new Paint(Paint.DITHER_FLAG);

		mContext = context;
		bgInit = false;
		metrics = mContext.getResources().getDisplayMetrics();

		if (AppConstants.SIZE == AppConstants.LARGE) {
			xr = 1.0f;
		} else if (AppConstants.SIZE == AppConstants.MEDIUM) {
			xr = 1.0f;
		} else {
			xr = 1.0f;
		}

		// Pixels per density-independent unit, e.g. 320 dpi gives 2.0, so the 12-unit stroke below
		// becomes 24 px.
		dp = metrics.densityDpi / 160f;

		mPaint.setStrokeWidth((int) (12 * dp));

		// Created here but not started; surfaceCreated or surfaceChanged starts a thread when this
		// one reports it is not running.
		thread = new DrawThread(getHolder(), this);

		setFocusable(true);

	}

	public void setAvgFps(String avgFps) {

		this.avgFps = avgFps;

	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	int iterations = 0;

	/**
	 * Finishes the host activity and starts a fresh HandWriting activity, so setActivity must have
	 * been called first.
	 */
	private void handleOutOfMemory() {
		final Intent intent = new Intent(activity, HandWriting.class);
		activity.finish();
		activity.startActivity(intent);
		System.gc();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		try {
			w = width;

			h = height;

			// Modes 0 and 3 get a sprite animation over a blank bitmap the size of the surface;
			// other modes load the guide trace named by the activity.
			if (AppConstants.SELECTED_INDEX == 0 || AppConstants.SELECTED_INDEX == 3) {
				final Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

				elaine = new SpriteAnimation(this, mContext, bmp, 4);
			} else {
				readLines(((HandWriting) mContext).getTraceName());
			}

			// A thread that is not running is replaced by a new one, since a thread starts only
			// once. Without a thread a new one is created too.
			if (this.thread != null) {
				if (!thread.isRunning()) {
					thread = new DrawThread(getHolder(), this);
					thread.setRunning(true);
					thread.start();
				}
			} else {
				thread = new DrawThread(getHolder(), this);
				thread.setRunning(true);
				thread.start();

			}
			// The old bitmap is recycled before a new one replaces it, so a resize drops all
			// finished strokes.
			try {
				if (mBitmap != null)
					mBitmap.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

			mCanvas = new Canvas(mBitmap);

			iterations = 0;

		} catch (OutOfMemoryError e) {
			handleOutOfMemory();
		} catch (Exception e) {
			handleOutOfMemory();
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			pointSleep = 300;
			if (this.thread != null) {
				if (!thread.isRunning()) {
					thread = new DrawThread(getHolder(), this);

					thread.setRunning(true);

					thread.start();
				}
			} else {
				thread = new DrawThread(getHolder(), this);

				thread.setRunning(true);

				thread.start();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		// stopAnimation only clears the running flag of a live thread.
		Log.d(TAG, "Surface is being destroyed");
		stopAnimation();

		Log.d(TAG, "Thread was shut down cleanly");

	}

	/**
	 * Draws the board: the replayed trace, the guide letter or animation, and the user's strokes.
	 * 
	 * @param canvas
	 *            the canvas to draw on
	 */
	public void render(Canvas canvas) {

		// With a null canvas nothing runs, so neither replay advances on that call.
		if (canvas != null) {
			try {
				canvas.drawColor(Color.WHITE);

				// Replay runs before drawing, so a stroke it finishes on this call is already in
				// mBitmap when the bitmap is drawn below.
				replayTrace();

				// update the line drawing
				try {
					// After the last guide line the path is cleared and lineIndex returns to 0, so
					// a 50-line trace redraws itself every 50 frames.
					if (lines != null && lineIndex < lines.length) {
						String[] tokens = lines[lineIndex].split(",");
						// Codes match the recording format: 0 starts a subpath, 1 extends it, 2
						// ends it at the last point.
						switch (Integer.parseInt(tokens[0])) {
						case 0:
							// Centers a 480 px wide layout: on a 1080 px wide screen (1080 - 480)
							// / 2 adds 300, an integer division. Y moves up 140 in mode 2 and 110
							// otherwise.
							mX1 = xr * Float.parseFloat(tokens[1]) + (metrics.widthPixels - 480) / 2;
							if (xr < 0.9) {
								mX1 += (1.0f - xr) * 250;
							}

							if (AppConstants.SELECTED_INDEX == 2) {
								mY1 = xr * (Float.parseFloat(tokens[2]) - 140);
							} else
								mY1 = xr * (Float.parseFloat(tokens[2]) - 110);

							mPath1.moveTo(mX1, mY1);

							break;
						case 1:
							float x = xr * Float.parseFloat(tokens[1]) + (metrics.widthPixels - 480) / 2;
							if (xr < 0.9) {
								x += (1.0f - xr) * 250;
							}
							float y;
							if (AppConstants.SELECTED_INDEX == 2) {
								y = xr * (Float.parseFloat(tokens[2]) - 140);
							} else
								y = xr * (Float.parseFloat(tokens[2]) - 110);

							// After mX1 and mY1 take the new point, the second quadTo has its
							// control and end both at (x, y), so the guide path reaches each point
							// exactly.
							float dx = Math.abs(x - mX1);
							float dy = Math.abs(y - mY1);
							if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
								mPath1.quadTo(mX1, mY1, (x + mX1) / 2, (y + mY1) / 2);
								mX1 = x;
								mY1 = y;
								mPath1.quadTo(mX1, mY1, (x + mX1) / 2, (y + mY1) / 2);

							}
							break;
						case 2:
							mPath1.lineTo(mX1, mY1);
							break;
						}
						lineIndex++;
					} else {
						mPath1.reset();
						lineIndex = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Draw the guide letter or the animation
				if (AppConstants.SELECTED_INDEX == 1 || AppConstants.SELECTED_INDEX == 2) {
					try {
						if (mBitmap != null) {
							canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
						}
					} catch (OutOfMemoryError e) {
						// Running out of memory while drawing relaunches the app's launch activity
						// and kills this process.
						Intent i = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());

						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContext.startActivity(i);
						android.os.Process.killProcess(android.os.Process.myPid());
					} catch (Exception e) {

					}

					String origLetter = ((HandWriting) mContext).getSelectedLetter();
					String letter = TamilUtil.convertToTamil(0, origLetter);
					displayLetter(canvas, letter);
				} else if (AppConstants.SELECTED_INDEX == 20) {
					try {
						if (mBitmap != null) {
							canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
						}
					} catch (OutOfMemoryError e) {
						Intent i = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());

						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContext.startActivity(i);
						android.os.Process.killProcess(android.os.Process.myPid());
					} catch (Exception e) {

					}

					canvas.drawPath(mPath, mPaint);

					if (elaine != null)
						elaine.draw(canvas);
				} else {
					if (elaine != null)
						elaine.drawLinePoints(canvas);
				}

				// The bitmap is drawn again after the letter so finished strokes sit above it,
				// then the guide path and the live stroke go on top.
				try {
					if (mBitmap != null) {
						canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
					}
				} catch (OutOfMemoryError e) {
					Intent i = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());

					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(i);
					android.os.Process.killProcess(android.os.Process.myPid());
				} catch (Exception e) {

				}

				canvas.drawPath(mPath1, mPaint);

				canvas.drawPath(mPath, mPaint);

			} catch (OutOfMemoryError e) {
				handleOutOfMemory();
			} catch (Exception e) {
				handleOutOfMemory();
			}
		}
	}

	/**
	 * Advances the sprite animation, if there is one.
	 */
	public void update() {
		if (elaine != null)
			elaine.update(System.currentTimeMillis());

	}

	private void displayFps(Canvas canvas, String fps) {

		if (canvas != null && fps != null) {

			Paint paint = new Paint();

			// Draws at 50 px from the right edge and y = 20 with a default Paint.
			canvas.drawText(fps, this.getWidth() - 50, 20, paint);

		}

	}

	/**
	 * Sizing is computed once per isLetterWidthSet cycle and reused on later frames along with
	 * letterWidth and letterY.
	 */
	private void displayLetter(Canvas canvas, String letter) {

		if (canvas != null && letter != null) {
			try {
				if (!isLetterWidthSet) {
					letterPaint = new Paint();
					letterPaint.setColor(Color.parseColor("#E1DCDC"));
					letterPaint.setStrokeWidth(5);
					double fontSize = 225;
					letterPaint.setTextAlign(Paint.Align.LEFT);
					Typeface myTypeface = Typeface.createFromAsset(((HandWriting) mContext).getAssets(), "Bamini.ttf");
					letterPaint.setTypeface(myTypeface);
					letterY = (int) (300 * dp);
					if (AppConstants.SIZE == AppConstants.LARGE) {
						fontSize = 300;
						letterY = (int) (550 * dp);
					} else if (AppConstants.SIZE == AppConstants.MEDIUM) {
						fontSize = 300;
						letterY = (int) (500 * dp);
					}
					letterPaint.setTextSize((int) (fontSize * dp));
					letterWidth = letterPaint.measureText(letter);
					// shrink the font until the letter fits the canvas width
					while (letterWidth > canvas.getWidth() - 50) {
						fontSize -= 50;
						letterPaint.setTextSize((int) (fontSize * dp));
						letterWidth = letterPaint.measureText(letter);
					}
					isLetterWidthSet = true;

					if (AppConstants.SIZE == AppConstants.SMALL) {
						if (fontSize > 375) {
							fontSize = 375;
							letterPaint.setTextSize((int) (fontSize * dp));
						}
					}
				}
				// Centers within the canvas width minus 50: a 600 px letter on 1080 px starts at
				// (1080 - 600 - 50) / 2 = 215.
				canvas.drawText(letter, (int) (canvas.getWidth() - letterWidth - 50) / 2, letterY, letterPaint);
			} catch (OutOfMemoryError e) {
				handleOutOfMemory();
			} catch (Exception e) {
				handleOutOfMemory();
			}
		}

	}

	public SpriteAnimation getAnimator() {
		return elaine;
	}

	public void setAnimator(SpriteAnimation anim) {
		this.elaine = anim;
	}

	public void setMainThread(DrawThread mThread) {
		this.thread = mThread;
	}

	public DrawThread getMainThread() {
		return thread;
	}

	/**
	 * Starts a new stroke at the touch point and records code 0 while recording with an open
	 * stream.
	 */
	private void touch_start(float x, float y) {

		mPath.reset();

		mPath.moveTo(x, y);

		mX = x;

		mY = y;

		if (AppConstants.traceRecording && fos != null) {
			try {
				StringBuilder point = new StringBuilder();
				point.append(0);
				point.append(",");
				point.append(x);
				point.append(",");
				point.append(y);
				point.append(",");
				point.append("\n");
				fos.write(point.toString().getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Smooths by curving to the midpoint with the previous point as control: from mX = 10 to x =
	 * 20 the curve ends at 15. Only accepted moves are recorded.
	 */
	private void touch_move(float x, float y) {

		float dx = Math.abs(x - mX);

		float dy = Math.abs(y - mY);

		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {

			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);

			mX = x;

			mY = y;

			if (AppConstants.traceRecording && fos != null) {
				try {
					StringBuilder point = new StringBuilder();
					point.append(1);
					point.append(",");
					point.append(x);
					point.append(",");
					point.append(y);
					point.append(",");
					point.append("\n");
					fos.write(point.toString().getBytes());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Commits the stroke to mCanvas and records code 2; mCanvas must already exist.
	 */
	private void touch_up() {

		mPath.lineTo(mX, mY);

		mCanvas.drawPath(mPath, mPaint);

		mPath.reset();
		if (AppConstants.traceRecording && fos != null) {
			try {

				StringBuilder point = new StringBuilder();
				point.append(2);
				point.append(",");
				point.append("\n");
				fos.write(point.toString().getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float x = event.getX();

		float y = event.getY();

		// Returning true below keeps move and up events arriving after the down event.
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

	public void setDrawingColor(int color) {

		mPaint.setColor(color);

	}

	public void setPaintStrokeWidth(int sWidth) {

		// Width is given in density-independent units and scaled by dp.
		mPaint.setStrokeWidth((int) (sWidth * dp));

	}

	public void resetDrawing() {
		try {
			pointSleep = 300;
			isLetterWidthSet = false;
			if (mCanvas != null) {
				w = mCanvas.getWidth();
				h = mCanvas.getHeight();
				// CLEAR mode empties the bitmap to transparent, removing finished strokes.
				mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			}

			// With no known size, the activity is restarted.
			if (w <= 0 || h <= 0) {
				handleOutOfMemory();
			}
			if (elaine != null)
				elaine.resetPoints(w, h);

		} catch (OutOfMemoryError e) {
			handleOutOfMemory();
		}
	}

	/**
	 * Stops the old thread, creates an unstarted one, reloads the guide trace and restarts its
	 * drawing. surfaceCreated then starts the new thread if it reports not running.
	 */
	public void resetCanvas() {
		thread.setRunning(false);
		this.surfaceDestroyed(this.getHolder());
		thread = new DrawThread(getHolder(), this);
		readLines(((HandWriting) mContext).getTraceName());
		mPath1.reset();
		lineIndex = 0;

		setFocusable(true);

		surfaceCreated(this.getHolder());
	}

	public void stopAnimation() {
		if (thread != null && thread.isAlive()) {
			thread.setRunning(false);
		}
	}

	BufferedReader in;

	/**
	 * Reopens the recorded trace from the external cache dir, closing any earlier reader. Lines
	 * are read only while AppConstants.tracePlaying is set; a missing file shows a toast.
	 */
	public void playTrace() {
		try {
			File f = ((HandWriting) mContext).getExternalCacheDir();

			if (!f.canRead()) {
			}
			File file1 = new File(f, ((HandWriting) mContext).getTraceName());
			if (in != null)
				in.close();
			if (file1.exists()) {
				in = new BufferedReader(new InputStreamReader(new FileInputStream(file1)));
			} else {
				Toast toast = Toast.makeText(mContext, "Please record writing and then Play", Toast.LENGTH_LONG);
				toast.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	FileOutputStream fos;

	/**
	 * Clears the board before closing the recording stream.
	 */
	public void stopRecording() {
		try {
			resetDrawing();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns true only when the cache dir is writable and the trace file was opened;
	 * FileOutputStream overwrites any earlier recording.
	 */
	public boolean startRecording() {
		boolean started = false;
		try {

			File f = ((HandWriting) mContext).getExternalCacheDir();
			if (null != f && f.canWrite()) {
				File file1 = new File(f, ((HandWriting) mContext).getTraceName());
				fos = new FileOutputStream(file1);
				started = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return started;
	}

	/**
	 * Reads from the app's assets rather than the recorded file. On failure lines stays null, so
	 * render skips the guide.
	 */
	public void readLines(String file) {
		lines = null;

		BufferedReader in;
		try {
			in = new BufferedReader(new InputStreamReader(((HandWriting) mContext).getAssets().open(file)));
			List<String> lineList = new ArrayList<String>();
			String line;
			while ((line = in.readLine()) != null) {
				lineList.add(line);
			}
			in.close();
			lines = lineList.toArray(new String[lineList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads at most one recorded line per call, sharing mPath, mX and mY with the touch handlers.
	 */
	private void replayTrace() {

		for (int i = 0; i < 1; i++) {
			if (AppConstants.tracePlaying && in != null) {

				try {
					String line = in.readLine();
					if (line != null) {
						String[] tokens = line.split(",");
						switch (Integer.parseInt(tokens[0])) {
						case 0:
							mPath.reset();
							mX = Float.parseFloat(tokens[1]);
							mY = Float.parseFloat(tokens[2]);
							mPath.moveTo(mX, mY);
							break;
						case 1:
							float x = Float.parseFloat(tokens[1]);
							float y = Float.parseFloat(tokens[2]);
							float dx = Math.abs(x - mX);
							float dy = Math.abs(y - mY);
							if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
								mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
								mX = x;
								mY = y;

							}
							break;
						// Commits the replayed stroke to mCanvas just as touch_up does.
						case 2:
							mPath.lineTo(mX, mY);
							mCanvas.drawPath(mPath, mPaint);
							mPath.reset();
							break;
						}
					} else {
						// At end of file the reader is closed, playback stops and resetDrawing
						// clears the board.
						in.close();
						in = null;
						AppConstants.tracePlaying = false;
						resetDrawing();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
}
