/*
 * Pages through stored articles: the shared list's current size picks the next window, and the
 * rows are appended on the UI thread before onLoaded fires on the activity, which must implement
 * ArticleListener.
 */
package com.fenvivio.client.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenvivio.client.database.ArticleStore;
import com.fenvivio.client.util.ApiConstants;

import java.util.List;

/**
 * 离线版：从本地库取下一页（10条）追加到 ApiConstants.articles
 */
public class LoadMoreArticlesTask extends AsyncTask<String, Void, List> {
	private Activity activity;
	private ArticleStore store;

	public LoadMoreArticlesTask(Activity activity, ArticleStore store) {
		this.activity = activity;
		this.store = store;
	}

	@Override
	protected List doInBackground(String... params) {
		int shown = ApiConstants.articles.size();
		// With 20 articles already shown, the bounds passed are 21 and 30.
		return store.getArticlesBetween(String.valueOf(shown + 1), String.valueOf(shown + 10));
	}

	@Override
	protected void onPostExecute(List items) {
		ApiConstants.articles.addAll(items);
		((ArticleListener) activity).onLoaded();
	}
}
