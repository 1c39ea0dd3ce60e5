package com.fenvivio.client;

final class ShowListRunnable implements Runnable {
	private ApplistActivity activity;

	ShowListRunnable(ApplistActivity applistActivity) {
		this.activity = applistActivity;
	}

	public final void run() {
		ApplistActivity.bindAppList(this.activity);
		this.activity.loadingImage.setVisibility(8);
		this.activity.listView.setVisibility(0);
	}
}
