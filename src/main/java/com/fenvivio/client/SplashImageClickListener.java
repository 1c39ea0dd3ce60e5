/*
 * Click handler for the splash image that opens the ad link cached under firstadlink through an
 * ACTION_VIEW intent.
 */
package com.fenvivio.client;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 点击启动图广告，打开广告链接
 */
final class SplashImageClickListener implements View.OnClickListener {
	private SplashActivity activity;

	SplashImageClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		String link = this.activity.imageCache.get("firstadlink");
		// With no cached link the click does nothing.
		if (link != null) {
			this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		}
	}
}
