/*
 * Main article screen: it shows the shared ApiConstants.articles list in a pull-to-refresh list
 * view, adds a sliding side menu, and opens ContentActivity when an article is tapped. onCreate
 * builds the menu, then either starts an ArticleLoadTask (online version needing refresh) or reads
 * articles from ArticleStore and builds the list at once. The ArticleListener callbacks onResult,
 * onLoaded and onListUpdated rebuild or refresh the adapter, and the first and last of these also
 * start a DataInsertTask. The static ApiConstants.articles is the one list that all these paths
 * read and replace.
 */
package com.fenvivio.client;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.CacheFileUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.menu.SlideMenuItem;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.fenvivio.client.adapter.AnimatedFrameAdapter;
import com.fenvivio.client.adapter.IconListAdapter;
import com.fenvivio.client.api.ArticleApi;
import com.fenvivio.client.util.ApiConstants;
import com.fenvivio.client.util.AppUtils;
import com.fenvivio.client.database.ArticleStore;
import com.fenvivio.client.enums.ContentSection;
import com.fenvivio.client.model.AppInfo;
import com.fenvivio.client.task.ArticleListener;
import com.fenvivio.client.task.ArticleLoadTask;
import com.fenvivio.client.task.DataInsertTask;

import lib.cache.disk.ImageCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MainActivity extends Activity implements AdapterView.OnItemClickListener, ArticleListener {
	/**
	 * Article database; it supplies the cached articles in onCreate, and clearCacheAndReload drops
	 * and recreates its tables.
	 */
	ArticleStore cacheManager;
	/**
	 * Set to this in onCreate; the callbacks and onDestroy use it, so they depend on onCreate
	 * having run.
	 */
	MainActivity context;
	ImageCache imageCache;
	/**
	 * Decides whether the app-list menu item and button appear. In the online version it comes
	 * from ArticleApi in onCreate, otherwise from ApiConstants.adEnabled.
	 */
	private boolean adEnabled = true;
	/**
	 * Passed to ContentActivity under the extra "contentShowFlg".
	 */
	private boolean contentShowFlag = true;

	PullToRefreshListView listView;
	/**
	 * Refers to ApiConstants.articles as of the last initListView, onLoaded or onListUpdated call.
	 */
	List articles;
	AnimatedFrameAdapter articleAdapter;

	List menuItems;
	SlidingMenu slidingMenu;
	/**
	 * Time in milliseconds of the back press that showed the exit toast; a second press within
	 * 5000 ms of it finishes the activity.
	 */
	private long lastBackPressTime = 0L;
	/**
	 * Registered in onCreate for the "com.fenvivio.client.ContentActivity" action and unregistered
	 * in onDestroy.
	 */
	private BroadcastReceiver contentReceiver = new DownloadStatusReceiver(this);

	// Wipes the stored articles and cached images, then rebuilds the list.
	static void clearCacheAndReload(MainActivity activity) {
		// Only the online version clears anything; in the offline version the method does nothing.
		if (ApiConstants.isOnlineVersion) {
			try {
				// The tables are dropped and the four sections recreated, so the store is empty
				// but still usable before the list is rebuilt.
				activity.cacheManager.dropTables();
				activity.cacheManager.createTable(ContentSection.DOWNLOADLOG);
				activity.cacheManager.createTable(ContentSection.ARTICLEDETAIL);
				activity.cacheManager.createTable(ContentSection.FAVORITES);
				activity.cacheManager.createTable(ContentSection.ARTICLES);
				activity.imageCache.clear();
				CacheFileUtils.clearDirectory(activity.getApplicationContext().getDir("imgcache", Context.MODE_PRIVATE).getPath());
				// Marking refresh as needed makes the next onCreate start an ArticleLoadTask
				// instead of reading the now empty store.
				ApiConstants.setNeedRefresh(activity, Boolean.valueOf(true));
				ApiConstants.articles = new ArrayList();
				// The shared list has just been replaced by an empty one, so initListView builds a
				// fresh adapter over it.
				activity.initListView();
			} catch (Exception ex) {
				// A failure at any step is printed, and the steps after it are skipped.
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Binds the list view to a new adapter over the current ApiConstants.articles. It is called
	 * again whenever the shared list object is replaced, so the adapter is built on the new list.
	 */
	final void initListView() {
		this.listView = ((PullToRefreshListView)findViewById(R.id.listview));

		this.articles = ApiConstants.articles;
		this.articleAdapter = new AnimatedFrameAdapter(this, this.articles, this.imageCache);

		this.listView.setAdapter(this.articleAdapter);
		this.listView.setOnItemClickListener(this);

		this.listView.setBackgroundResource(R.drawable.xblanklist);
		// The online version allows pulls from both ends, handled by MainPullRefreshListener. The
		// offline version only allows a pull from the end, handled by MainPullLoadMoreListener.
		if (ApiConstants.isOnlineVersion) {
			this.listView.setMode(PullToRefreshBase.Mode.BOTH);
			this.listView.setOnRefreshListener(new MainPullRefreshListener(this));
		} else {
			this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			this.listView.setOnRefreshListener(new MainPullLoadMoreListener(this));
		}
	}

	@Override
	public final void onLoaded() {
		// Unlike onResult, this keeps the existing adapter: it only notifies it of changes and
		// ends the pull animation.
		articles = ApiConstants.articles;
		articleAdapter.notifyDataSetChanged();
		listView.onRefreshComplete();
	}

	@Override
	public final void onResult(int status) {
		// Status 1 rebuilds the list, clears the refresh flag and hands the articles to a
		// DataInsertTask; any other status only shows a long toast.
		if (status == 1) {
			initListView();
			ApiConstants.setNeedRefresh(context, Boolean.valueOf(false));
			DataInsertTask insertTask = new DataInsertTask(context, ApiConstants.articles, new JSONArray());
			// The version is the code of the article at index limit - 1 when at least limit
			// articles exist, and "0" otherwise. For example, with an app_max_num of 20 and 25
			// articles it is the code of item 19; with 12 articles it stays "0".
			Integer limit = Integer.valueOf(context.getString(R.string.app_max_num));
			String version = "0";
			if (ApiConstants.articles.size() >= limit.intValue()) {
				version = ((AppInfo) ApiConstants.articles.get(limit.intValue() - 1)).getCode();
			}
			// The task parameters are the flag "0", the app_post_num string and the version.
			String [] params = {"0", context.getString(R.string.app_post_num), version};
			insertTask.execute(params);
		} else {
			Toast.makeText(this.context, "抱歉，由于网络原因，目前暂不能获取数据，请稍候重试，谢谢！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void onListUpdated(String mode, List items, JSONArray updateList) {
		// Same version rule as onResult, but the insert task gets the given items and update list,
		// and the flag depends on the pull direction.
		ApiConstants.setNeedRefresh(context, Boolean.valueOf(false));
		DataInsertTask insertTask = new DataInsertTask(context, items, updateList);
		int limit = Integer.valueOf(context.getString(R.string.app_max_num));
		String type = context.getString(R.string.app_post_num);
		String version = "0";
		if(ApiConstants.articles.size() >= limit) {
			version = ((AppInfo) ApiConstants.articles.get(limit - 1)).getCode();
		}
		// The flag is "1" when mode equals String.valueOf(PULL_FROM_START), and "2" for any other
		// mode, such as PULL_FROM_END.
		String flag = mode.equals(String.valueOf(PullToRefreshBase.Mode.PULL_FROM_START)) ? "1" : "2";
		String [] params = { flag, type, version };
		insertTask.execute(params);

		// The adapter is refreshed right after the task is started, not when the task finishes.
		articles = ApiConstants.articles;
		articleAdapter.notifyDataSetChanged();
		listView.onRefreshComplete();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		boolean result = true;
		// Back is handled on any action other than ACTION_UP, and the event is reported as
		// handled.
		if ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) && (keyEvent.getAction() != KeyEvent.ACTION_UP)) {
			// An open menu is closed first. Otherwise the first press shows a toast and records
			// the time, and a second press within 5000 ms finishes: presses at t=0 and t=3000
			// exit, while at t=0 and t=6000 the second press only shows the toast again.
			if (this.slidingMenu.isMenuShowing()) {
				this.slidingMenu.showContent();
			} else {
				long when = System.currentTimeMillis();
				if (when - this.lastBackPressTime < 5000) {
					this.finish();
				} else if (this.slidingMenu.isMenuShowing()) {
					this.slidingMenu.showContent();
				} else {
					Toast.makeText(this, getString(R.string.close_message), Toast.LENGTH_SHORT).show();
					this.lastBackPressTime = when;
				}
			}
		} else if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			// The menu key is reported as not handled and is not passed to super.
			result = false;
		} else {
			try {
				// Other keys go to the default dispatch. If it throws, the exception is swallowed
				// and result stays true.
				result = super.dispatchKeyEvent(keyEvent);
			} catch (Exception ex) {
			}
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		this.imageCache = ImageCache.get(this);
		getString(R.string.database_ver_mem);
		getString(R.string.database_ver);

		this.context = this;
		this.cacheManager = new ArticleStore(this.context);

		// The offline version takes both flags from ApiConstants.adEnabled. The online version
		// asks ArticleApi with type "3" for adEnabled and with type "2" for contentShowFlag.
		if (!ApiConstants.isOnlineVersion) {
			adEnabled = ApiConstants.adEnabled;
			contentShowFlag = adEnabled;
		} else {
			ArticleApi articleApi = new ArticleApi();
			adEnabled = articleApi.reportAd(context, ApiConstants.clientId, "3");
			contentShowFlag = articleApi.reportAd(context, ApiConstants.clientId, "2");
		}

		ViewGroup vGroup = (ViewGroup)getLayoutInflater().inflate(R.layout.layout_slide_menu, null);
		ListView slideListView = (ListView)vGroup.findViewById(R.id.menubox);

		// The order of the menu items sets their positions: About is sixth without the app-list
		// item and seventh when adEnabled adds it.
		List menus = new ArrayList();
		menus.add(new SlideMenuItem(getString(R.string.menuitem_collect), new int[] { R.drawable.nav_box }));
		menus.add(new SlideMenuItem(getString(R.string.menuitem_new), new int[] { R.drawable.nav_recom }));
		menus.add(new SlideMenuItem(getString(R.string.menuitem_tag), new int[] { R.drawable.nav_key}));
		menus.add(new SlideMenuItem(getString(R.string.menuitem_share), new int[] { R.drawable.nav_share }));
		menus.add(new SlideMenuItem(getString(R.string.menuitem_support), new int[] { R.drawable.nav_score }));

		if (adEnabled) {
			menus.add(new SlideMenuItem(getString(R.string.menuitem_applist), new int[] { R.drawable.nav_applist }));
		}
		menus.add(new SlideMenuItem(getString(R.string.menuitem_about), new int[] { R.drawable.nav_about }));

		this.menuItems = menus;
		slideListView.setAdapter(new IconListAdapter(this, menuItems));

		this.slidingMenu = new SlidingMenu(this);
		this.slidingMenu.setMode(0);
		this.slidingMenu.setTouchModeAbove(1);
		this.slidingMenu.setBehindOffset(190);
		this.slidingMenu.setFadeDegree(0.35F);
		this.slidingMenu.attachToActivity(this, 1);
		this.slidingMenu.setMenu(vGroup);
		slideListView.setOnItemClickListener(new MainMenuItemClickListener(this));

		((ImageView)findViewById(R.id.about)).setOnClickListener(new MainActivityClickListener(this));

		// Without ads the app-list button stays in the layout, but it is fully transparent and not
		// clickable.
		ImageView imageView = (ImageView)findViewById(R.id.applistbtn);
		if (!adEnabled) {
			imageView.setAlpha(0);
			imageView.setClickable(false);
		} else {
			imageView.setOnClickListener(new OpenApplistClickListener(this));
		}

		context.registerReceiver(contentReceiver, new IntentFilter("com.fenvivio.client.ContentActivity"));

		// Online with a refresh needed, initListView is not called here; onResult calls it on
		// status 1. In every other case the list is built right away from the store.
		if (ApiConstants.isOnlineVersion) {
			if(ApiConstants.isNeedRefresh(context)) {
				ArticleLoadTask loadTask = new ArticleLoadTask(context, cacheManager);
				loadTask.execute("0");
			} else {
				try{
					// If the read fails, initListView still runs on whatever ApiConstants.articles
					// already holds.
					ApiConstants.articles = cacheManager.getAllArticles();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				initListView();
			}
		} else {
			try {
				// The offline list starts with the store's articles between "1" and "10".
				ApiConstants.articles = this.cacheManager.getArticlesBetween("1", "10");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			initListView();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		context.unregisterReceiver(contentReceiver);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The article opens only when AppUtils.checkConnection passes. The extras carry the
		// article id, flag "0", the list position and contentShowFlag.
		if(AppUtils.checkConnection(context, adEnabled)) {
			Intent intent = new Intent(this, ContentActivity.class);
			// The item is read through the adapter attached to parent, so position is taken as the
			// adapter sees it.
			intent.putExtra("id", ((AppInfo)parent.getAdapter().getItem(position)).getArticleId());
			intent.putExtra("flag", "0");
			intent.putExtra("position", position);
			intent.putExtra("contentShowFlg", contentShowFlag);

			startActivity(intent);
			overridePendingTransition(R.anim.open_enter_from_right, R.anim.open_exit_to_right);
		}
	}

	public void onResume() {
		super.onResume();
		if (!AppUtils.checkConnection(context, adEnabled)) {
		}
	}
}
