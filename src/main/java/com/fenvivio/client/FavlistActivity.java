/*
 * Shows saved favorites and opens a tapped one in ContentActivity. onCreate binds favorites from
 * the store to an AnimatedFrameAdapter and then sets two flags. Offline builds take detailFlag
 * from ApiConstants.adEnabled and keep contentShowFlag true, while online builds ask reportAd with
 * codes "3" and "2". onItemClick passes detailFlag to the connection check and passes
 * contentShowFlag on to the content screen.
 */
package com.fenvivio.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenvivio.client.adapter.AnimatedFrameAdapter;
import com.fenvivio.client.api.ArticleApi;
import com.fenvivio.client.util.ApiConstants;
import com.fenvivio.client.util.AppUtils;
import com.fenvivio.client.database.ArticleStore;
import com.fenvivio.client.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

import lib.cache.disk.ImageCache;

/**
 * 收藏页面activity
 * 
 */
public class FavlistActivity extends Activity implements AdapterView.OnItemClickListener {
	private List favoriteList;
	private ArticleStore favHelper;
	private List favItems;
	private ListView listView;
	private AnimatedFrameAdapter adapter;
	private ImageCache imageLoader;
	private FavlistActivity self;
	private boolean detailFlag = true;
	private boolean contentShowFlag = true;
	/**
	 * Keeps the result in favoriteList and returns it; if the store throws, the freshly made empty
	 * list is returned.
	 */
	private List loadFavorites() {
		favoriteList = new ArrayList();
		try {
			favoriteList = favHelper.getFavorites();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return favoriteList;
	}

	protected void onCreate(Bundle bundle) {

		super.onCreate(bundle);
		setContentView(R.layout.favlist_layout);
		this.imageLoader = ImageCache.get(this);
		this.self = this;
		this.favHelper = new ArticleStore(self);
		String editText = getString(R.string.content_edit_btn);
		String doneText = getString(R.string.content_finish_btn);
		this.listView = (ListView) findViewById(R.id.favorite_list_content);
		favItems = loadFavorites();
		adapter = new AnimatedFrameAdapter(this, favItems,
				imageLoader);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		ImageView closeButton = (ImageView) findViewById(R.id.the_close_btn);
		closeButton.setOnClickListener(new FavListCloseListener(this));
		if(!ApiConstants.isOnlineVersion){
			detailFlag = ApiConstants.adEnabled;
		}else{
			ArticleApi articleApi = new ArticleApi();
			detailFlag = articleApi.reportAd(self,ApiConstants.clientId,"3");
			contentShowFlag = articleApi.reportAd(self,ApiConstants.clientId,"2");
		}
	}

	public void onItemClick(AdapterView paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// The tap proceeds only when checkConnection, given detailFlag, returns true.
		if (AppUtils.checkConnection(self,detailFlag)) {
			Intent intent = new Intent(this, ContentActivity.class);

			// The tapped row's article id is sent as "id", which ContentActivity uses as both
			// contentId and pageUrl.
			intent
					.putExtra(
							"id",
							((AppInfo) paramAdapterView.getAdapter()
									.getItem(paramInt)).getArticleId());
			intent.putExtra("flag", "1");
			// ContentActivity reads this as showContent; false keeps its bottom button hidden.
			intent.putExtra("contentShowFlg", contentShowFlag);
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter,
					R.anim.zoom_exit);
			
		}
	}
}
