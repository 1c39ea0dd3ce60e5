/*
 * Click handler that closes the About screen by finishing the AboutActivity it was given.
 */
package com.fenvivio.client;

import android.view.View;

final class AboutCloseListener implements View.OnClickListener {
	private AboutActivity activity;

	AboutCloseListener(AboutActivity aboutActivity) {
		this.activity = aboutActivity;
	}

	public final void onClick(View v) {
		this.activity.finish();
	}
}
