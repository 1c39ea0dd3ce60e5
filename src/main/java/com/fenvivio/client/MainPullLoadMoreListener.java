/*
 * Handles a pull to load more on MainActivity's list. It stamps the pull header with the current
 * date and time, then starts a LoadMoreArticlesTask with the activity and its cache manager.
 */
package com.fenvivio.client;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.fenvivio.client.task.LoadMoreArticlesTask;

/**
 * 上拉加载事件监听器
 * 
 */
final class MainPullLoadMoreListener implements PullToRefreshBase.OnRefreshListener {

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

	MainPullLoadMoreListener(MainActivity paramActivity) {
		this.mActivity = paramActivity;
	}

	@Override
	public final void onRefresh(final PullToRefreshBase paramPullToRefreshBase) {
		String label = DateUtils.formatDateTime(this.mActivity.getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// 设置label
		paramPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// 异步加载列表
		LoadMoreArticlesTask task = new LoadMoreArticlesTask(
				mActivity, mActivity.cacheManager);
		// The list's current pull mode goes to the task as its single string argument.
		task.execute(new String[] { mActivity.listView.getCurrentMode().toString() });
	}
}
