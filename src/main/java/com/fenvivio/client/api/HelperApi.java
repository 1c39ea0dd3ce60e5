/*
 * Fetches the recommended-app list from the helper endpoint as a JSON array and maps each entry to
 * an AppItem, so the output of fetchHelperList is the input of parseAppList.
 */
package com.fenvivio.client.api;

import android.content.Context;

import com.fenvivio.client.util.ApiConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import thirdparty.market.model.AppItem;

/**
 * 推荐应用列表接口
 */
public class HelperApi {

	public JSONArray fetchHelperList(Context context, String clientId, String type) {
		String text = ArticleApi.get(ArticleApi.url(ApiConstants.BASE_URL, "helper", "clientId", clientId, "type", type));
		try {
			// A null response and unparsable text both yield an empty array, so this method never
			// returns null.
			return text == null ? new JSONArray() : new JSONArray(text);
		} catch (Exception e) {
			e.printStackTrace();
			return new JSONArray();
		}
	}

	public List parseAppList(Context context, JSONArray array) {
		List<AppItem> list = new ArrayList<AppItem>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			AppItem item = new AppItem();
			// Missing fields become empty strings, because optString without a default returns ""
			// for an absent key.
			item.setId(json.optString("id"));
			item.setTitle(json.optString("title"));
			item.setFileName(json.optString("fileName"));
			item.setVersion(json.optString("version"));
			item.setSummary(json.optString("summary"));
			item.setImageUrl(json.optString("imageUrl"));
			item.setCategory(json.optString("category"));
			item.setDate(json.optString("date"));
			item.setSource(json.optString("source"));
			list.add(item);
		}
		return list;
	}
}
