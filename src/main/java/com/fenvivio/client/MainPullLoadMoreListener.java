package com.fenvivio.client;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.f;
import com.handmark.pulltorefresh.library.l;
import com.fenvivio.client.task.LoadMoreArticlesTask;

/**
 * 上拉加载事件监听器
 * 
 */
final class MainPullLoadMoreListener implements l {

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
	public final void a(final f paramPullToRefreshBase) {
		String label = DateUtils.formatDateTime(this.mActivity.getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// 设置label
		paramPullToRefreshBase.h().a(label);

		// 异步加载列表
		LoadMoreArticlesTask task = new LoadMoreArticlesTask(
				mActivity, mActivity.cacheManager);
		task.execute(new String[] { mActivity.listView.g().toString() });
	}
}
