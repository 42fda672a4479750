package com.velmedex.tamillanguage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps AppConstants.SCREEN_ON in step with the screen, so that the words auto-play stops while
 * the screen is off.
 */
public class ScreenReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// SCREEN_ON and USER_PRESENT both mean the screen is back on.
		AppConstants.SCREEN_ON = !Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
	}
}
