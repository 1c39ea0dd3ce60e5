/*
 * Runnable that sets the splash activity's settingsReturned flag; openSettings posts it one second
 * after opening settings.
 */
package com.fenvivio.client;

final class SettingsReturnRunnable implements Runnable {
	private SplashActivity activity;

	SettingsReturnRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		this.activity.settingsReturned = true;
	}
}
