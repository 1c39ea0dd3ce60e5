package com.fenvivio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.WebView;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.fenvivio.client.crypto.Md5Hasher;
import com.fenvivio.client.database.ArticleStore;
import com.fenvivio.client.model.AppInfo;
import com.fenvivio.client.model.DownloadRecord;
import com.fenvivio.client.util.ApiConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

public class ContentTest extends AppTestCase {

	/** the main list as a first start leaves it: 114 (newest) to 105 stored */
	private MainActivity openMain() {
		MainActivity main = open(MainActivity.class, new Intent());
		drainTasks();
		return main;
	}

	/**
	 * banner sets contentShowFlg, which asks the page for the bottom banner button.
	 */
	static ContentActivity openArticle(String id, String flag, int position, boolean banner) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
				.putExtra("id", id).putExtra("flag", flag).putExtra("position", position).putExtra("contentShowFlg", banner);
		return loaded(open(ContentActivity.class, intent));
	}

	static ContentActivity loaded(ContentActivity page) {
		// The page counts as loaded when the web view is shown or the loading text is hidden. With
		// showContent, the banner button must also appear.
		waitFor(() -> page.webView.getVisibility() == View.VISIBLE || page.loadingText.getVisibility() == View.GONE);
		if (page.showContent) {
			waitFor(() -> page.bottomButton.getVisibility() == View.VISIBLE);
		}
		return page;
	}

	private static String html(ContentActivity page) {
		// The last html handed to the web view, after image rewriting.
		return shadowOf(page.webView).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void anArticleOpensFromTheListWithItsImagesCachedAndIsMarkedRead() throws Exception {
		MainActivity main = openMain();
		// Position 1 opens 114, the newest article and the first one shown.
		main.listView.getRefreshableView().performItemClick(null, 1, 0);
		Intent intent = nextStarted();
		assertEquals("114", intent.getStringExtra("id"));
		ContentActivity page = loaded(open(ContentActivity.class, intent));
		drainTasks();

		String image = ApiConstants.BASE_URL + "img/c114.png";
		// The cache file name is the hash of the absolute image address, the same name
		// ImageCacheProcessor uses.
		File cached = new File(page.getDir("imgcache", 0), new Md5Hasher().hash(image));
		assertTrue(cached.exists());
		assertTrue(html(page).contains("<h2 style='color:#8B0000;'>春天来的时候</h2>"));
		assertTrue(html(page).contains("src=\"file://" + cached.getPath() + "\""));
		// The article has one image, so the only progress text is 100%.
		assertEquals(" 100%", page.loadingText.getText().toString());
		ArticleStore store = new ArticleStore(page);
		assertEquals("春天来的时候", store.getArticleDetail("114").getTitle());
		// Opening marks the article read both in the store and in the shared list.
		assertEquals("1", store.getArticle("114", "0").getClicked());
		assertEquals("1", ((AppInfo) ApiConstants.articles.get(0)).getClicked());
	}

	@Test
	public void theDetailComesFromTheStoreBeforeTheServerAndElseTheApology() {
		openMain();
		ArticleStore store = new ArticleStore(RuntimeEnvironment.getApplication());
		store.insertArticleDetail(MainListTest.detail("113"));
		// Cleared so that only requests made while opening 113 are checked.
		server.requests.clear();
		ContentActivity page = openArticle("113", "0", 2, false);
		assertTrue(html(page).contains("t113"));
		for (String request : server.requests) {
			assertFalse(request, request.startsWith("article?"));
		}
		assertEquals(View.GONE, page.bottomButton.getVisibility());

		// 999 is neither stored nor served, so the page shows the apology.
		ContentActivity missing = openArticle("999", "0", 3, false);
		assertTrue(html(missing).contains("抱歉，暂未获取到文章内容，请谅解!"));
	}

	@Test
	public void theFavoriteButtonAddsRemovesAndRefusesWhenFull() {
		openMain();
		ContentActivity page = openArticle("114", "0", 1, false);
		ArticleStore store = new ArticleStore(page);
		page.favoriteButton.performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(store.isFavorite("114"));
		assertEquals(R.drawable.favyes, shadowOf(page.favoriteButton.getDrawable()).getCreatedFromResId());

		page.favoriteButton.performClick();
		assertEquals("收藏取消", ShadowToast.getTextOfLatestToast());
		assertFalse(store.isFavorite("114"));
		assertNull(store.getArticleDetail("114"));

		// With 114 gone from the article table, the click must not add an empty favorite; only 113
		// remains.
		store.addFavorite("113");
		store.deleteArticles("articleId='114'");
		page.favoriteButton.performClick();
		assertEquals("an article gone from the list adds no empty favorite", 1, store.getFavorites().size());

		// Filling up to max_fav with repeats of 110 is enough to trigger the full check.
		for (int i = 0; i < Integer.parseInt(page.getString(R.string.max_fav)); i++) {
			store.addFavorite("110");
		}
		page.favoriteButton.performClick();
		assertEquals("收藏已满", ShadowToast.getTextOfLatestToast());
		assertFalse(store.isFavorite("114"));
	}

	@Test
	public void nextOpensTheNextOlderArticleUntilTheLast() {
		openMain();
		// 106 at position 9 sits next to the oldest stored article, 105, so one click reaches 105
		// and a second click hits the end.
		ContentActivity page = openArticle("106", "0", 9, false);
		page.nextButton.performClick();
		waitFor(() -> html(page).contains("写给二十岁的自己"));
		assertEquals("105", page.contentId);
		assertEquals(10, page.position);

		page.nextButton.performClick();
		waitFor(() -> "已经是最后一条！".equals(ShadowToast.getTextOfLatestToast()));
		// The button stays clickable after the last-item message.
		assertTrue(page.nextButton.isClickable());
	}

	@Test
	public void theBannerDownloadsItsAppOnceOrOpensItsLink() throws Exception {
		openMain();
		ContentActivity page = openArticle("114", "0", 1, true);
		assertEquals(View.VISIBLE, page.bottomButton.getVisibility());
		page.bottomButton.performClick();
		String link = ApiConstants.BASE_URL + "apk/haodu.apk";
		DownloadRecord record = new ArticleStore(page).getDownloadByUrl(link);
		assertEquals("好读", record.getAppName());
		DownloadManager manager = (DownloadManager) page.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(manager).getRequestCount());
		page.bottomButton.performClick();
		assertEquals("already downloaded: not again", 1, shadowOf(manager).getRequestCount());

		// banner is the server's live reply data, so changes here show in the next page's request.
		JSONObject banner = server.data.getJSONObject("banner");
		// stype "1" makes the button open the link instead of downloading an apk.
		banner.put("stype", "1").put("link", "http://www.fenvivio.com/article/101");
		ContentActivity linkPage = openArticle("113", "0", 2, true);
		linkPage.bottomButton.performClick();
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.fenvivio.com/article/101", view.getDataString());

		banner.put("link", "not a link");
		ContentActivity badPage = openArticle("112", "0", 3, true);
		badPage.bottomButton.performClick();
		assertEquals("原文地址收录有误，暂时无法打开，请见谅！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void closeAndBackStopTheImageDownloadAndFinish() throws Exception {
		openMain();
		ContentActivity page = openArticle("114", "0", 1, false);
		page.findViewById(R.id.content_close_btn).performClick();
		assertTrue(page.isFinishing());

		ContentActivity other = openArticle("113", "0", 2, false);
		other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(other.isFinishing());

		ContentActivity loading;
		// A bound socket whose backlog is never accepted: the connection waits, so the article is
		// still loading when close is clicked.
		try (ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
			ApiConstants.BASE_URL = "http://127.0.0.1:" + silent.getLocalPort() + "/";
			loading = open(ContentActivity.class, new Intent().putExtra("id", "112").putExtra("flag", "0").putExtra("contentShowFlg", false));
			loading.findViewById(R.id.content_close_btn).performClick();
			assertTrue("close while the article still loads", loading.isFinishing());
		}
		// Once the socket closes, the pending request ends. The wait checks that the page's load
		// still went on to create imageProcessor.
		waitFor(() -> loading.imageProcessor != null);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void longPressOnAnImageSavesItToTheGalleryOnce() {
		// Registers MediaProvider under the "media" authority that MediaStore uses.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		openMain();
		ContentActivity page = openArticle("114", "0", 1, false);
		File cached = new File(page.getDir("imgcache", 0), new Md5Hasher().hash(ApiConstants.BASE_URL + "img/c114.png"));
		shadowOf(page.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "file://" + cached.getPath()));
		// The first press saves the image. The second finds the title already present and does not
		// insert again.
		for (String expected : new String[] { "下载完成", "已下载" }) {
			shadowOf(page.webView).getOnLongClickListener().onLongClick(page.webView);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			assertEquals(expected, ShadowToast.getTextOfLatestToast());
		}
		assertEquals(1, MediaProvider.titles.size());
	}

	/** the gallery's provider: keeps the title of each image inserted */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Static, and cleared in onCreate, which runs when each test sets the provider up.
		 */
		static final List<String> titles = new ArrayList<String>();

		public boolean onCreate() {
			titles.clear();
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
			for (String title : titles) {
				// args[0] is a LIKE pattern; dropping "%" turns it into a contains match.
				if (title.contains(args[0].replace("%", ""))) {
					cursor.addRow(new Object[] { "/gallery/" + title });
				}
			}
			return cursor;
		}

		public Uri insert(Uri uri, ContentValues values) {
			titles.add(values.getAsString("_display_name"));
			// Ids count up from 1 with each insert.
			return ContentUris.withAppendedId(uri, titles.size());
		}

		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			try {
				// Each open gets a fresh temporary file to write the image into.
				return ParcelFileDescriptor.open(File.createTempFile("gallery", ".jpg"), ParcelFileDescriptor.MODE_READ_WRITE);
			} catch (IOException e) {
				throw new FileNotFoundException(e.getMessage());
			}
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 1;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}
}
