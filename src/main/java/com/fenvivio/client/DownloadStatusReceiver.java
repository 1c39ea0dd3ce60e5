/*
 * Receives download-status broadcasts for MainActivity, marks the matching article as clicked,
 * then tells the list adapter to redraw.
 */
package com.fenvivio.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvivio.client.model.AppInfo;

/**
 * 下载状态广播接收者
 * 
 */
final class DownloadStatusReceiver extends BroadcastReceiver {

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
	DownloadStatusReceiver(MainActivity paramActivity) {
		super();
		this.mActivity = paramActivity;
	}

	@Override
	public final void onReceive(final Context paramContext,
			final Intent paramIntent) {
		int pos = paramIntent.getIntExtra("position", -1);

		// The broadcast position is one past the index in articles, so position 3 updates item 2.
		Object article = mActivity.articles.get(pos - 1);

		// 更新对应item的状态并刷新列表
		if (article != null) {
			AppInfo articleItem = (AppInfo) article;
			articleItem.setClicked("1");
			mActivity.articleAdapter.notifyDataSetChanged();

		}

	}
}
