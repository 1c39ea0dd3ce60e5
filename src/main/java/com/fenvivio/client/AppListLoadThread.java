/*
 * Background thread that fetches the three helper lists ("1", "2" and "3") for the client id,
 * parses only the one matching the activity's listType into appList, and then posts the activity's
 * loadTask to its handler. The UI work is done by that posted task, not by this thread.
 */
package com.fenvivio.client;

import com.fenvivio.client.util.ApiConstants;
import com.fenvivio.client.api.HelperApi;

import java.util.ArrayList;

import org.json.JSONArray;

final class AppListLoadThread extends Thread {

	private ApplistActivity activity;

	AppListLoadThread(ApplistActivity applistActivity) {
		this.activity = applistActivity;
	}

	public final void run() {
		this.activity.appList = new ArrayList();
		HelperApi helperApi = new HelperApi();
		// All three lists are fetched on every run, even though only one of them is parsed below.
		JSONArray jsonArray1 = helperApi.fetchHelperList(this.activity.self, ApiConstants.clientId, "1");
		JSONArray jsonArray2 = helperApi.fetchHelperList(this.activity.self, ApiConstants.clientId, "2");
		JSONArray jsonArray3 = helperApi.fetchHelperList(this.activity.self, ApiConstants.clientId, "3");
		// If listType is none of "1", "2" or "3", appList stays the empty list set at the start of
		// run.
		if(this.activity.listType.equals("1")) {
			this.activity.appList = helperApi.parseAppList(this.activity.self, jsonArray1);
		} else if(this.activity.listType.equals("2")) {
			this.activity.appList = helperApi.parseAppList(this.activity.self, jsonArray2);
		} else if(this.activity.listType.equals("3")) {
			this.activity.appList = helperApi.parseAppList(this.activity.self, jsonArray3);
		}

		this.activity.handler.post(this.activity.loadTask);
	}
}
