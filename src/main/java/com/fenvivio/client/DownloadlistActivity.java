/*
 * Lists stored download records with thumbnails. onCreate opens the store and image cache, loads
 * every download once, binds them to a ThumbnailListAdapter and wires the close button.
 */
package com.fenvivio.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenvivio.client.adapter.ThumbnailListAdapter;
import com.fenvivio.client.database.ArticleStore;

import java.util.ArrayList;
import java.util.List;

import lib.cache.disk.ImageCache;

public class DownloadlistActivity extends Activity implements AdapterView.OnItemClickListener {
	private DownloadlistActivity self;
	private ArticleStore downloadHelper;
	private ImageCache imageLoader;

	/**
	 * Falls back to an empty list when the store throws, so a store failure shows an empty screen
	 * instead of ending onCreate.
	 */
	private List loadDownloads() {
		List result = new ArrayList();

		try {
			result = downloadHelper.getAllDownloads();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloadlist_layout);
		this.self = this;
		this.imageLoader = ImageCache.get(this);
		this.downloadHelper = new ArticleStore(self);
		ListView listView = (ListView) findViewById(R.id.download_list_content);
		listView.setOnItemClickListener(this);
		List listData = loadDownloads();

		// The list is read once here and is not reloaded while the screen stays open.
		listView.setAdapter(new ThumbnailListAdapter(this, listData,
				imageLoader));
		ImageView closeButton = (ImageView) findViewById(R.id.download_close_btn);
		closeButton.setOnClickListener(new DownloadListCloseListener(this));

	}

	@Override
	public void onItemClick(AdapterView paramAdapterView,
			View paramView, int paramInt, long paramLong) {

	}
}
