/*
 * Activity callbacks: ArticleLoadTask reports through onResult, LoadMoreArticlesTask through
 * onLoaded.
 */
package com.fenvivio.client.task;

import java.util.List;

import org.json.JSONArray;

/**
 * 文章列表加载的回调
 */
public interface ArticleListener {
	void onLoaded();

	void onResult(int status);

	void onListUpdated(String mode, List items, JSONArray updateList);
}
