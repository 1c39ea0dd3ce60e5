/*
 * Click handler for the two buttons of the splash network dialog. The negative button exits or
 * continues depending on isFirstLaunch, and the positive button opens system settings.
 */
package com.fenvivio.client;

import android.view.View;

final class SplashButtonListener implements View.OnClickListener {
	private SplashActivity activity;

	SplashButtonListener(SplashActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		case R.id.neg:
			this.activity.networkDialog.dismiss();
			// On first launch the negative button exits by posting finishTask and moving the task
			// to the back; otherwise it goes on through startMain.
			if (this.activity.isFirstLaunch) {
				this.activity.handler.post(this.activity.finishTask);
				this.activity.moveTaskToBack(true);
			} else {
				SplashActivity.startMain(this.activity);
			}
			break;
		case R.id.pos:
			SplashActivity.openSettings(this.activity);

			// The dialog is dismissed here only if settingsReturned was already set by an earlier
			// settings visit.
			if (this.activity.settingsReturned) {
				this.activity.networkDialog.dismiss();
			}
			break;
		}
	}
}
