/*
 * Toggles MainActivity's sliding menu open or closed on each click of the view it is attached to.
 */
package com.fenvivio.client;

import android.view.View;

/**
 * 切换侧滑菜单
 * 
 */
final class MainActivityClickListener implements View.OnClickListener {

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
	MainActivityClickListener(MainActivity paramActivity) {
		this.mActivity = paramActivity;
	}

	@Override
	public final void onClick(final View paramView) {
		this.mActivity.slidingMenu.toggle();

	}

}
