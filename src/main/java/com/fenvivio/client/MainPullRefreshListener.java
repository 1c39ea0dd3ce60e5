/*
 * Handles pull-to-refresh on MainActivity's list. The last-updated label gets the abbreviated
 * current date and time, and then a RefreshArticlesTask starts.
 */
package com.fenvivio.client;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.fenvivio.client.task.RefreshArticlesTask;

/**
 * 下拉刷新事件监听器
 * 
 */
final class MainPullRefreshListener implements PullToRefreshBase.OnRefreshListener {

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
	MainPullRefreshListener(MainActivity paramActivity) {
		this.mActivity = paramActivity;
	}

	@Override
	public final void onRefresh(final PullToRefreshBase paramPullToRefreshBase) {
		// 列表刷新， 更新上拉，下拉刷新label

		String label = DateUtils.formatDateTime(this.mActivity.getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// 设置label
		paramPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// 异步刷新列表
		RefreshArticlesTask task = new RefreshArticlesTask(
				mActivity, mActivity.cacheManager);
		// The task gets the activity and its cache manager, plus the list's current mode as its
		// one string parameter.
		task.execute(new String[] { mActivity.listView.getCurrentMode().toString() });
	}
}
