/*
 * Opens ApplistActivity from MainActivity with the zoom enter and exit animations when the
 * attached view is clicked.
 */
package com.fenvivio.client;

import android.content.Intent;
import android.view.View;

/**
 * 启动app列表
 * 
 */
final class OpenApplistClickListener implements View.OnClickListener {

	/**
	 * 主activity
	 */
	private MainActivity mActivity;

	/**
	 * 构造函数
	 * 
	 * @param paramActivity
	 *            MainActivity
	 */
	OpenApplistClickListener(MainActivity paramActivity) {
		this.mActivity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		Intent intent = new Intent(mActivity, ApplistActivity.class);
		mActivity.startActivity(intent);
		// The transition is overridden right after startActivity, which is when the override
		// applies.
		mActivity.overridePendingTransition(R.anim.zoom_enter,
				R.anim.zoom_exit);
	}

}
