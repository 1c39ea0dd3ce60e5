/*
 * Click handler that closes the app list screen by finishing the ApplistActivity it was given.
 */
package com.fenvivio.client;

import android.view.View;

final class ApplistCloseListener implements View.OnClickListener {
	private ApplistActivity activity;

	ApplistCloseListener(ApplistActivity applistActivity) {
		this.activity = applistActivity;
	}

	public final void onClick(View v) {
		this.activity.finish();
	}
}
