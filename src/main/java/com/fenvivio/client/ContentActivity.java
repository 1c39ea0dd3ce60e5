/*
 * Shows one article in a web view, with a loading animation, a bottom action button and toolbar
 * buttons. onCreate reads the intent extras, hides the web view behind the loading image, disables
 * three toolbar buttons and starts two loader threads. Static helpers give companion classes
 * access to the shared fields: one toggles the bottom button by scroll position, one downloads an
 * app or opens a link from contentJson, and two query or update media-store images by title. The
 * back key and onDestroy both cancel the image task.
 */
package com.fenvivio.client;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvivio.client.util.ApiConstants;
import com.fenvivio.client.util.AppUtils;
import com.fenvivio.client.download.DownloadServiceManager;
import com.fenvivio.client.database.ArticleStore;
import com.fenvivio.client.model.DownloadRecord;
import com.fenvivio.client.model.NoticeInfo;
import com.fenvivio.client.crypto.ImageCacheProcessor;
import com.fenvivio.client.widget.MyWebView;

import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内容Activity
 * 
 */
public class ContentActivity extends Activity {
	/**
	 * ui的handle
	 */
	Handler handler;

	/**
	 * webview
	 */
	MyWebView webView;

	/**
	 * 内容id
	 */
	String contentId;

	/**
	 * Read from the "flag" extra; the favorites list passes "1".
	 */
	String flag;

	/**
	 * 内容数据
	 */
	JSONObject contentJson;

	String pageUrl;

	String contentHtml = "";

	/**
	 * 加载进度loading view
	 */
	ImageView loadingImage;

	/**
	 * 加载的进度文字
	 */
	TextView loadingText;

	int position;
	/**
	 * From the "contentShowFlg" extra, default true; while it is false updateBottomButton never
	 * shows the bottom button.
	 */
	boolean showContent;
	ArticleStore articleStore;
	NoticeInfo articleDetail;

	/**
	 * activity 自己
	 */
	ContentActivity self = this;

	Bitmap bitmap;

	/**
	 * 异步task
	 */
	ImageCacheProcessor imageProcessor;

	ImageView bottomButton;
	ImageView nextButton;
	ImageView shareButton;
	ImageView favoriteButton;
	boolean loaded = false;
	ProgressDialog progressDialog;

	Runnable refreshTask = new PageRenderer(this);

	Runnable reloadTask = new ImageApplier(this);

	private ViewTreeObserver.OnPreDrawListener preDrawListener = new PreDrawStarter(
			this);

	AnimationDrawable loadingAnimation;

	/**
	 * 根据webview的滚动位置显示或隐藏底部按钮
	 */
	static void updateBottomButton(ContentActivity activity, boolean tolerant) {
		// Content height is unscaled, so it is multiplied by the scale before being compared with
		// view height plus scroll offset. Example: 1000 × 1.5 = 1500, and view 800 plus scrollY
		// 697 is 1497, which leaves 3 pixels below.
		int contentHeight = (int) (activity.webView.getContentHeight() * activity.webView.getScale());
		int visibleBottom = activity.webView.getHeight() + activity.webView.getScrollY();
		// Tolerant mode shows the button within 5 pixels of the end and hides it only beyond 50,
		// so distances from 6 to 50 keep its current state. The 3-pixel example shows it.
		if (tolerant) {
			if (contentHeight - visibleBottom <= 5 && activity.showContent) {
				activity.bottomButton.setVisibility(View.VISIBLE);
			}
			if (contentHeight - visibleBottom > 50) {
				activity.bottomButton.setVisibility(View.GONE);
			}
		} else if (contentHeight - visibleBottom == 0 && activity.showContent) {
			activity.bottomButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 按标题查询媒体库中图片的路径
	 */
	static String queryImagePath(ContentActivity activity, String title) {
		ContentResolver contentResolver = activity.getContentResolver();
		// Matches any image whose title contains the given text, passed as a bound argument
		// wrapped in % wildcards.
		StringBuffer selection = new StringBuffer().append("title").append(" like ").append("?");
		Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { "_data" }, selection.toString(), new String[] { "%" + title + "%" }, null);
		// Returns the file path of the first match, or null when nothing matches.
		String path = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("_data")) : null;
		cursor.close();
		return path;
	}

	/**
	 * 按标题更新媒体库中图片的时间
	 */
	static void updateImageDate(ContentActivity activity, String title) {
		ContentResolver contentResolver = activity.getContentResolver();
		StringBuffer selection = new StringBuffer().append("title").append(" like ").append("?");
		ContentValues values = new ContentValues();
		// datetaken takes milliseconds while date_added and date_modified take seconds, so 12,345
		// ms becomes 12 s. Every matching row is updated.
		long time = new Date().getTime();
		long seconds = time / 1000L;
		values.put("datetaken", Long.valueOf(time));
		values.put("date_added", Long.valueOf(seconds));
		values.put("date_modified", Long.valueOf(seconds));
		contentResolver.update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, selection.toString(),
				new String[] { "%" + title + "%" });
	}

	/**
	 * 根据类型下载应用或打开原文链接
	 */
	static void handleAction(ContentActivity activity) {
		// A missing key makes getString throw, and that is caught below, so nothing happens unless
		// all five keys exist.
		try {
			String stype = activity.contentJson.getString("stype");
			String title = activity.contentJson.getString("title");
			String fileName = activity.contentJson.getString("fileName") + ".apk";
			String flowId = activity.contentJson.getString("flowId");
			String link = activity.contentJson.getString("link");
			// stype "2" starts a download, "1" opens the link, and any other value does nothing.
			if (stype.equals("2")) {
				DownloadRecord downloadInfo = activity.articleStore.getDownloadByUrl(link);
				AppUtils.startDownload(activity.self, null, activity.articleStore, ApiConstants.clientId,
						flowId, link, title, fileName, downloadInfo != null, "1");
			} else if (stype.equals("1")) {
				if (Pattern.matches("(https?://(w{3}\\.)?)?\\w+\\.\\w+(\\.[a-zA-Z]+)*(:\\d{1,5})?(/\\w*)*(\\??(.+=.*)?(&.+=.*)?)?",
						link)) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(link));
					activity.startActivity(intent);
				} else {
					Toast.makeText(activity.self,
							"\u539f\u6587\u5730\u5740\u6536\u5f55\u6709\u8bef\uff0c\u6682\u65f6\u65e0\u6cd5\u6253\u5f00\uff0c\u8bf7\u89c1\u8c05\uff01",
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void attachScrollListener(ContentActivity activity) {
		activity.webView.setScrollListener(new PullRefreshListener(activity));
	}

	static void attachLongClickListener(ContentActivity activity) {
		activity.webView.setOnLongClickListener(new ImageLongClickListener(activity));
	}

	/**
	 * Starts ArticleLoader on its own thread; loadDetails does the same with ImageUrlLoader, and
	 * onCreate starts both.
	 */
	public final void loadContent() {
		new ArticleLoader(this).start();
	}

	public final void loadDetails() {
		new ImageUrlLoader(this).start();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (imageProcessor != null) {
				imageProcessor.cancel();
			}
			progressDialog.cancel();
			finish();
		}
		// Back counts as handled on both down and up, so the framework never gets it; other keys
		// go to the default dispatch.
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content);
		this.handler = new LogMessageHandler(this);
		/* 初始化控件 */
		webView = (MyWebView) findViewById(R.id.content_web_view);
		loadingImage = (ImageView) findViewById(R.id.content_loading_bg);
		loadingText = (TextView) findViewById(R.id.content_loading_info);
		bottomButton = (ImageView) findViewById(R.id.content_bottom_button);
		nextButton = (ImageView) findViewById(R.id.backButton);
		shareButton = (ImageView) findViewById(R.id.forwardButton);
		favoriteButton = (ImageView) findViewById(R.id.shareLayout);
		Intent intent = getIntent();
		// contentId and pageUrl start equal, both taken from the "id" extra.
		contentId = pageUrl = intent.getStringExtra("id");
		flag = intent.getStringExtra("flag");
		position = intent.getIntExtra("position", -1);
		showContent = intent.getBooleanExtra("contentShowFlg", true);
		DownloadServiceManager.connect(self);
		articleStore = new ArticleStore(self);

		bottomButton.setOnClickListener(new ActionClickListener(this));

		ImageView closeButton = (ImageView) findViewById(R.id.content_close_btn);

		closeButton.setOnClickListener(new CloseClickListener(this));
		favoriteButton.setOnClickListener(new FavoriteClickListener(this));
		shareButton.setOnClickListener(new ShareClickListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));

		// Until content loads, only the loading image and text are visible.
		this.webView.setVisibility(View.GONE);
		this.bottomButton.setVisibility(View.GONE);
		this.loadingImage.setVisibility(View.VISIBLE);
		this.loadingText.setVisibility(View.VISIBLE);
		this.loadingImage.setImageResource(R.drawable.load_bg_anim);
		this.loadingAnimation = (AnimationDrawable) this.loadingImage
				.getDrawable();
		this.loadingImage.getViewTreeObserver().addOnPreDrawListener(
				this.preDrawListener);
		nextButton.setClickable(false);
		shareButton.setClickable(false);
		favoriteButton.setClickable(false);
		/* 加载内容 */
		loadContent();

		/* 加载地址 */
		loadDetails();
		// The dialog is built but not shown here; dispatchKeyEvent cancels it on back.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DownloadServiceManager.disconnect(self);
		if (imageProcessor != null) {
			imageProcessor.cancel();
		}
	}

}
