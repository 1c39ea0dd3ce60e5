/*
 * Shows a list of downloadable apps and starts a download when a row is tapped. onCreate connects
 * the download service, creates the image cache, handler and store, wires the close button and
 * three filter tabs, shows the animated loading image with the list hidden, and then starts a
 * loader thread. bindAppList binds the shared appList field through the image cache. onDestroy
 * disconnects the service that onCreate connected.
 */
package com.fenvivio.client;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvivio.client.adapter.ArticleListAdapter;
import com.fenvivio.client.util.ApiConstants;
import com.fenvivio.client.util.AppUtils;
import com.fenvivio.client.download.DownloadServiceManager;
import com.fenvivio.client.database.ArticleStore;
import com.fenvivio.client.model.DownloadRecord;

import java.util.List;

import lib.cache.disk.ImageCache;
import thirdparty.market.model.AppItem;

public class ApplistActivity extends Activity implements AdapterView.OnItemClickListener {
	ListView listView;
	ImageView emptyImage;
	ImageView loadingImage;
	ApplistActivity self;
	List appList;
	private TextView tabView1;
	private TextView tabView2;
	private TextView tabView3;
	String listType = "3";
	Runnable loadTask = new ShowListRunnable(this);
	Handler handler;
	ImageCache imageLoader;

	private ViewTreeObserver.OnPreDrawListener preDrawListener = new PreDrawStartListener(this);

	AnimationDrawable loadingAnimation;

	/**
	 * Hides the list and shows the loading image. The animation is read from the image after
	 * setImageResource, so loadingAnimation is the drawable actually on screen. The pre-draw
	 * listener is registered on that same image.
	 */
	final void initLoadingView() {
		listView = (ListView) findViewById(R.id.list_content);
		listView.setVisibility(View.GONE);
		loadingImage = (ImageView) findViewById(R.id.content_loading_bg);
		loadingImage.setVisibility(View.VISIBLE);
		loadingImage.setImageResource(R.drawable.load_bg_anim);
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		loadingImage.getViewTreeObserver().addOnPreDrawListener(
				preDrawListener);
	}

	final void loadData() {
		new AppListLoadThread(this).start();

	}

	/**
	 * 为列表设置点击监听和适配器
	 */
	static void bindAppList(ApplistActivity activity) {
		// Builds the adapter from whatever appList holds at call time, so the list must be filled
		// before this runs.
		activity.listView.setOnItemClickListener(activity);
		ArticleListAdapter adapter = new ArticleListAdapter(activity, activity.appList,
				activity.imageLoader);
		activity.listView.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applist_layout);
		this.self = this;
		
		imageLoader = ImageCache.get(this);
		// Paired with the disconnect in onDestroy.
		DownloadServiceManager.connect(self);
		handler = new Handler();
		fileHelper = new ArticleStore(self);
		ImageView closeButton = (ImageView) findViewById(R.id.applist_close_btn);
		closeButton.setOnClickListener(new ApplistCloseListener(this));

		tabView1 = (TextView) findViewById(R.id.list_filter_hot);
		tabView2 = (TextView) findViewById(R.id.list_filter_newest);
		tabView3 = (TextView) findViewById(R.id.list_filter_favorite);
		emptyImage = (ImageView) findViewById(R.id.content_empty_image);

		tabView3.setOnClickListener(new ModeThreeClickListener(this));

		tabView1.setOnClickListener(new ModeTwoClickListener(this));

		tabView2.setOnClickListener(new ModeOneClickListener(this));

		initLoadingView();

		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DownloadServiceManager.disconnect(self);
	}

	@Override
	public void onItemClick(AdapterView paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// The tapped item comes straight from the adapter at the clicked position, and its id is
		// kept in currentAppId.
		Adapter appListAdapter = paramAdapterView.getAdapter();
		final AppItem appItem = (AppItem) appListAdapter.getItem(paramInt);
		currentAppId = appItem.getId();
		String fileName = appItem.getFileName() + ".apk";

		// The download record is looked up by the app id. Whether one exists is passed to
		// startDownload as a boolean, and the final "2" is passed through as given.
		DownloadRecord downloadInfo = fileHelper
				.getDownloadByUrl(currentAppId);
		AppUtils.startDownload(ApplistActivity.this, paramView, fileHelper, ApiConstants.clientId,
				appItem.getTitle(), appItem.getId(),
				appItem.getFileName(), fileName, downloadInfo != null, "2");

	}

	private String currentAppId;

	private ArticleStore fileHelper;
}
