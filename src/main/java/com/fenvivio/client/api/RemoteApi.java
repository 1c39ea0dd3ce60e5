/*
 * Asks the qrcode endpoint for this client's QR image location.
 */
package com.fenvivio.client.api;

import android.content.Context;

import com.fenvivio.client.util.ApiConstants;

import org.json.JSONObject;

/**
 * 二维码接口
 */
public class RemoteApi {

	/** 二维码图片地址，不可达时 null */
	public String fetchCodePath(Context context, String clientId) {
		JSONObject json = ArticleApi.getObject(ArticleApi.url(ApiConstants.BASE_URL, "qrcode", "clientId", clientId));
		// A missing url field gives null, the same as no response.
		return json == null ? null : json.optString("url", null);
	}
}
