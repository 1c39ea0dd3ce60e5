package com.fenvivio.client;

import android.view.View;

/**
 * 收藏清单关闭按钮处理
 * 
 * 
 */
class FavListCloseListener implements android.view.View.OnClickListener {

	FavListCloseListener(FavlistActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)点击直接关闭activity
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View view) {
		// Only finishes the activity; no list state is saved here first.
		this.activity.finish();
	}

	private FavlistActivity activity;
}
