/*
 * Picks the QR code image URL and loads it into the activity's image view through the shared image
 * cache.
 */
package com.fenvivio.client;

import com.handmark.pulltorefresh.library.MediaUtils;

/**
 * 加载完成重新更新二维码显示
 * 
 */
final class QrcodeImageUpdater implements Runnable {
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
	QrcodeImageUpdater(QrcodeActivity paramActivity) {
		this.mActivity = paramActivity;
	}

	public final void run() {
		String url = mActivity.imageCache.get("qrcodeUrl");
		// A fetched text that is not null and differs from the cached one replaces it; a null
		// fetch falls back to the cached URL. Example: cached A and fetched B loads B.
		if (((url == null) || (!url.equals(this.mActivity.qrcodeText)))
				&& (this.mActivity.qrcodeText != null)) {
			url = this.mActivity.qrcodeText;
			mActivity.imageCache.put("qrcodeUrl", mActivity.qrcodeText);
		}

		MediaUtils.loadImage(
				mActivity.imageCache,
		     	this.mActivity.qrcodeImage, "qrcodeImg", url);
	}
}
