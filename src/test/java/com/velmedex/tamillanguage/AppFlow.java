package com.velmedex.tamillanguage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.Proxy;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Walks the app as a user does: the launcher's activity, a tap, the activity that the tap starts.
 */
final class AppFlow {

	/** Starts the activity that the manifest's MAIN/LAUNCHER intent resolves to. */
	static TamilAlphabets home() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.velmedex.tamillanguage");
		return (TamilAlphabets) start(launch);
	}

	/** Starts the activity of an intent the app fired, as the system would. */
	static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The activity that the last action of from started. */
	static Activity next(Activity from) throws Exception {
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** Taps a cell of a grid or list. */
	static void tap(AdapterView<?> view, int position) {
		view.performItemClick(view.getAdapter().getView(position, null, view), position, 0);
	}

	/** Home tile, then a cell of the ToddlerBooks grid it opens. */
	static Activity open(int tile, int cell) throws Exception {
		Activity books = openTile(tile);
		tap((AdapterView<?>) books.findViewById(R.id.grid_view), cell);
		return next(books);
	}

	static Activity openTile(int tile) throws Exception {
		TamilAlphabets home = home();
		tap((AdapterView<?>) home.findViewById(R.id.home_grid), tile);
		return next(home);
	}

	/** A finger stroke through the points (x, y, x, y, ...): down, moves, up. */
	static void stroke(View view, float... xy) {
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[i], xy[i + 1], 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
	}

	/** The host's media set-up: every asset sound is known to last 100 ms. */
	static void knowSounds() {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/** A menu item as ActionBarSherlock hands it to onOptionsItemSelected. */
	static MenuItem item(final String title, final int id) {
		return (MenuItem) Proxy.newProxyInstance(MenuItem.class.getClassLoader(), new Class<?>[] { MenuItem.class },
				(proxy, method, args) -> method.getName().equals("getTitle") ? title
						: method.getName().equals("getItemId") ? id : null);
	}
}
