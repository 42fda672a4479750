package com.velmedex.tamillanguage;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Frame loop of MyBoardPanel: each frame updates and renders the board, then sleeps FRAME_PERIOD.
 */
public class DrawThread extends Thread {

	/**
	 * Milliseconds per frame. HandWriting sets it to 1000 / fps; it starts at its 30 fps.
	 */
	public static int FRAME_PERIOD = 1000 / 30;

	private SurfaceHolder surfaceHolder;
	private MyBoardPanel panel;
	private volatile boolean running;

	public DrawThread(SurfaceHolder surfaceHolder, MyBoardPanel panel) {
		super();
		this.surfaceHolder = surfaceHolder;
		this.panel = panel;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public boolean isRunning() {
		return running;
	}

	@Override
	public void run() {
		Canvas canvas;
		while (running) {
			canvas = null;
			try {
				// lockCanvas gives null while the surface is not ready; render skips a null canvas.
				canvas = surfaceHolder.lockCanvas();
				synchronized (surfaceHolder) {
					panel.update();
					panel.render(canvas);
				}
			} finally {
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
			try {
				Thread.sleep(FRAME_PERIOD);
			} catch (InterruptedException e) {
			}
		}
	}
}
