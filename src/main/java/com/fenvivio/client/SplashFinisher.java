/*
 * Runnable that finishes the splash activity and then calls CacheCleaner.clean.
 */
package com.fenvivio.client;

import com.fenvivio.client.util.CacheCleaner;

final class SplashFinisher implements Runnable {
	private SplashActivity activity;

	SplashFinisher(SplashActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		this.activity.finish();
		CacheCleaner.clean();
	}
}
