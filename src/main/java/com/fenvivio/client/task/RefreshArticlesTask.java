package com.fenvivio.client.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenvivio.client.api.ArticleApi;
import com.fenvivio.client.database.ArticleStore;
import com.fenvivio.client.model.AppInfo;
import com.fenvivio.client.util.ApiConstants;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下拉取比第一条新的文章，上拉取比最后一条旧的文章，加入 ApiConstants.articles
 */
public class RefreshArticlesTask extends AsyncTask<String, Void, List> {
	private Activity activity;
	private String mode;
	private JSONArray updateList = new JSONArray();

	public RefreshArticlesTask(Activity activity, ArticleStore store) {
		this.activity = activity;
	}

	@Override
	protected List doInBackground(String... params) {
		// params[0] is a PullToRefreshBase.Mode name. PULL_FROM_START fetches newer articles; any
		// other mode fetches older ones.
		mode = params[0];
		List shown = ApiConstants.articles;
		boolean newer = mode.equals(String.valueOf(PullToRefreshBase.Mode.PULL_FROM_START));
		String code = "0";
		// With an empty list, code stays "0" and the request asks for the first page. Otherwise a
		// pull down uses the first item's code and a pull up the last item's.
		if (!shown.isEmpty()) {
			code = ((AppInfo) shown.get(newer ? 0 : shown.size() - 1)).getCode();
		}
		ArticleApi api = new ArticleApi();
		JSONObject json = api.fetchArticles(activity, ApiConstants.clientId, code,
				shown.isEmpty() ? ArticleApi.FIRST : newer ? ArticleApi.NEWER : ArticleApi.OLDER);
		// A failed request or a reply without "list" gives an empty result, which onPostExecute
		// reports only through onLoaded.
		if (json == null || json.optJSONArray("list") == null) {
			return new ArrayList();
		}
		// Without an "update" array the listener gets an empty one.
		if (json.optJSONArray("update") != null) {
			updateList = json.optJSONArray("update");
		}
		return api.parseArticles(activity, json.optJSONArray("list"));
	}

	@Override
	protected void onPostExecute(List items) {
		// The activity must implement ArticleListener or this cast throws.
		ArticleListener listener = (ArticleListener) activity;
		if (items.isEmpty()) {
			listener.onLoaded();
			return;
		}
		// Newer items go in front, so index 0 of ApiConstants.articles stays the newest. This runs
		// on the main thread.
		if (mode.equals(String.valueOf(PullToRefreshBase.Mode.PULL_FROM_START))) {
			ApiConstants.articles.addAll(0, items);
		} else {
			ApiConstants.articles.addAll(items);
		}
		listener.onListUpdated(mode, items, updateList);
	}
}
