/*
 * Pre-draw listener that starts the app list's loading animation before drawing; returning true
 * lets the pending draw go ahead.
 */
package com.fenvivio.client;

import android.view.ViewTreeObserver;

final class PreDrawStartListener implements ViewTreeObserver.OnPreDrawListener {

	private ApplistActivity activity;

	PreDrawStartListener(ApplistActivity applistActivity) {
		this.activity = applistActivity;
	}

	public final boolean onPreDraw() {
		this.activity.loadingAnimation.start();
		return true;
	}
}
