/*
 * Shares the app from the QR screen. The share text puts the app name in both format slots, and
 * the link is the main URL plus "&name=" and the UTF-8 URL-encoded app name.
 */
package com.fenvivio.client;

import android.view.View;

import com.handmark.pulltorefresh.library.MediaUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 分享应用
 * 
 */
final class QrcodeShareClickListener implements View.OnClickListener {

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
	QrcodeShareClickListener(QrcodeActivity paramActivity) {
		this.mActivity = paramActivity;
	}

	@Override
	public final void onClick(final View paramView) {
		String appName = mActivity.getString(R.string.the_app_name);
		String appUrl = mActivity.getString(R.string.the_main_url);
		String shareInfo = mActivity.getString(R.string.the_share_info);
		try {
			MediaUtils
					.shareText(mActivity.context, String
									.format(shareInfo, appName, appName), appUrl
									+ "&name="
									+ URLEncoder.encode(appName, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a required Java charset, so this catch is not reached in practice.
			e.printStackTrace();
		}		
	}
}
