/*
 * Starts the QR screen's loading animation before each draw pass of the view it observes;
 * returning true lets the frame draw.
 */
package com.fenvivio.client;

import android.view.ViewTreeObserver;

/**
 * PreDraw事件监听
 * 
 */
final class QrcodePreDrawListener implements
		ViewTreeObserver.OnPreDrawListener {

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
	QrcodePreDrawListener(QrcodeActivity paramActivity) {
		this.mActivity = paramActivity;
	}

	public final boolean onPreDraw() {
		this.mActivity.loadingAnimation.start();
		return true;
	}
}
