package com.fenvivio.client.task;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.client.api.ArticleApi;
import com.fenvivio.client.database.ArticleStore;
import com.fenvivio.client.model.AppInfo;
import com.fenvivio.client.util.ApiConstants;

import java.util.List;

import lib.cache.disk.ImageCache;

/**
 * 服务器上有比本地最新的文章时，标记下次启动需要刷新
 */
public class MainDataTask extends AsyncTask<Void, Void, Void> {
	private Context context;
	private String clientId;

	public MainDataTask(Context context, String clientId, ImageCache imageCache) {
		this.context = context;
		this.clientId = clientId;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Null means the server was unreachable, and the refresh flag is then left as it was.
		String newest = new ArticleApi().fetchNewestCode(context, clientId);
		if (newest == null) {
			return null;
		}
		List stored = new ArticleStore(context).getAllArticles();
		// An empty store counts as code 0, so any positive server code sets the flag. Both codes
		// must be decimal digits.
		long storedNewest = stored.isEmpty() ? 0 : Long.parseLong(((AppInfo) stored.get(0)).getCode());
		if (Long.parseLong(newest) > storedNewest) {
			// This task only ever sets the flag and never clears it.
			ApiConstants.setNeedRefresh(context, Boolean.valueOf(true));
		}
		return null;
	}
}
