/*
 * Closes QrcodeActivity by calling finish on it when the attached view is clicked.
 */
package com.fenvivio.client;

import android.view.View;

/**
 * 关闭activity点击事件监听类
 * 
 */
final class QrcodeCloseClickListener implements View.OnClickListener {

	/**
	 * 二维码activity
	 */
	private QrcodeActivity mActivity;

	/**
	 * 构造函数
	 * 
	 * @param paramActivity
	 *            QrcodeActivity
	 */
	QrcodeCloseClickListener(QrcodeActivity paramActivity) {
		this.mActivity = paramActivity;
	}

	@Override
	public final void onClick(final View paramView) {
		this.mActivity.finish();
	}
}
