/*
 * Click handler that opens the link held in the the_main_url string resource through an
 * ACTION_VIEW intent started from the About screen.
 */
package com.fenvivio.client;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 打开应用主页
 */
final class AboutActionListener implements View.OnClickListener {
	private AboutActivity activity;

	AboutActionListener(AboutActivity aboutActivity) {
		this.activity = aboutActivity;
	}

	public final void onClick(View v) {
		this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse(this.activity.getString(R.string.the_main_url))));
	}
}
