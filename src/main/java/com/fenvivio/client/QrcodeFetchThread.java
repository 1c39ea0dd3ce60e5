/*
 * Fetches the QR code path from the server on a background thread and stores it in the activity's
 * qrcodeText. It then posts updateTask to the activity's handler, so the display update runs on
 * that handler's thread.
 */
package com.fenvivio.client;

import com.fenvivio.client.api.RemoteApi;
import com.fenvivio.client.util.ApiConstants;

/**
 * 获取二维码信息的线程
 * 
 */
final class QrcodeFetchThread extends Thread {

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
	QrcodeFetchThread(QrcodeActivity paramActivity) {
		this.mActivity = paramActivity;
	}

	@Override
	public final void run() {
		RemoteApi api = new RemoteApi();
		this.mActivity.qrcodeText = api.fetchCodePath(mActivity.context,
				ApiConstants.clientId);
		this.mActivity.handler.post(this.mActivity.updateTask);
	}
}
