/*
 * Registers the client with the server in the background only when the store has no user, then
 * saves the returned user id with the client id and package name.
 */
package com.fenvivio.client.task;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.client.api.ArticleApi;
import com.fenvivio.client.database.ArticleStore;

/**
 * 还没有用户记录时向服务器注册本客户端
 */
public class MembershipCheckTask extends AsyncTask<String, Void, Void> {
	private Context context;
	private String clientId;

	public MembershipCheckTask(Context context, String clientId) {
		this.context = context;
		this.clientId = clientId;
	}

	@Override
	protected Void doInBackground(String... params) {
		ArticleStore store = new ArticleStore(context);
		if (!store.hasUser()) {
			String userId = new ArticleApi().register(context, clientId);
			// A failed registration stores nothing, so a later run of this task registers again.
			if (userId != null) {
				store.insertUser(clientId, userId, context.getPackageName());
			}
		}
		return null;
	}
}
