/*
 * Back-key callback for the splash network dialog. It dismisses the dialog, posts finishTask to
 * finish the activity, and moves the task to the background.
 */
package com.fenvivio.client;

import com.fenvivio.client.widget.BackPressListener;

final class SplashDialogCallback implements BackPressListener {

	private SplashActivity activity;

	SplashDialogCallback(SplashActivity activity) {
		this.activity = activity;
	}

	public final void onBack() {
		this.activity.networkDialog.dismiss();
		this.activity.handler.post(this.activity.finishTask);
		this.activity.moveTaskToBack(true);
	}
}
