/*
 * Runnable that binds the loaded app list, then hides the loading image and shows the list; since
 * it changes views, it must run on the UI thread.
 */
package com.fenvivio.client;

import android.view.View;

final class ShowListRunnable implements Runnable {
	private ApplistActivity activity;

	ShowListRunnable(ApplistActivity applistActivity) {
		this.activity = applistActivity;
	}

	public final void run() {
		ApplistActivity.bindAppList(this.activity);
		this.activity.loadingImage.setVisibility(View.GONE);
		this.activity.listView.setVisibility(View.VISIBLE);
	}
}
