/*
 * Writes an article batch to the local store off the UI thread, drops the cached detail for each
 * id in updateList, and prunes articles older than the given version.
 */
package com.fenvivio.client.task;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.client.database.ArticleStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 保存文章：参数 flag("0" 替换本地列表，"1"/"2" 追加), pageSize, version(不为"0"时删除比它旧的文章)
 */
public class DataInsertTask extends AsyncTask<String, Void, Void> {
	private Context context;
	private List items;
	private JSONArray updateList;

	public DataInsertTask(Context context, List items, JSONArray updateList) {
		this.context = context;
		// Copied so later changes to the caller's list do not alter what gets inserted.
		this.items = new ArrayList(items);
		this.updateList = updateList;
	}

	@Override
	protected Void doInBackground(String... params) {
		ArticleStore store = new ArticleStore(context);
		if ("0".equals(params[0])) {
			store.deleteArticles(null);
		}
		store.insertArticles(items);
		for (int i = 0; i < updateList.length(); i++) {
			store.deleteArticleDetail(updateList.optString(i));
		}
		if (!"0".equals(params[2])) {
			// Removes rows whose code is below the version; for example, version 120 deletes every
			// row with code < 120.
			store.deleteArticles("code < " + Long.parseLong(params[2]));
		}
		return null;
	}
}
