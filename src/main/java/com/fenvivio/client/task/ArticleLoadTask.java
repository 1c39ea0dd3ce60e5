/*
 * Fetches the first article page for the first task parameter, replaces the shared
 * ApiConstants.articles list with the parsed items, then reports 1 or 0 to onResult on the UI
 * thread. The activity must implement ArticleListener, because onPostExecute casts it.
 */
package com.fenvivio.client.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenvivio.client.api.ArticleApi;
import com.fenvivio.client.database.ArticleStore;
import com.fenvivio.client.util.ApiConstants;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从服务器加载第一页文章到 ApiConstants.articles，结果 1 成功 / 0 失败
 */
public class ArticleLoadTask extends AsyncTask<String, Void, Integer> {
	private Activity activity;

	public ArticleLoadTask(Activity activity, ArticleStore store) {
		this.activity = activity;
	}

	@Override
	protected Integer doInBackground(String... params) {
		ArticleApi api = new ArticleApi();
		JSONObject json = api.fetchArticles(activity, ApiConstants.clientId, params[0], ArticleApi.FIRST);
		JSONArray list = json == null ? null : json.optJSONArray("list");
		// A null response or a missing list array returns 0 and leaves the shared list untouched.
		if (list == null) {
			return Integer.valueOf(0);
		}
		ApiConstants.articles.clear();
		ApiConstants.articles.addAll(api.parseArticles(activity, list));
		return Integer.valueOf(1);
	}

	@Override
	protected void onPostExecute(Integer status) {
		((ArticleListener) activity).onResult(status.intValue());
	}
}
