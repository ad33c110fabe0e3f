/*
 * Run after the splash, opens the register/login screen and finishes the splash so back does not
 * return to it.
 */
package com.calvero.kidney;

import android.content.Intent;

final class SplashNavigator implements Runnable {
	final SplashActivity activity;

	SplashNavigator(SplashActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Intent intent = new Intent(activity, RegisterLoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
