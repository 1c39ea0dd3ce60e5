package com.fenvivio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvivio.client.database.ArticleStore;
import com.fenvivio.client.model.AppInfo;
import com.fenvivio.client.model.NoticeInfo;
import com.fenvivio.client.util.ApiConstants;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainListTest extends AppTestCase {

	private ArticleStore store() {
		return new ArticleStore(RuntimeEnvironment.getApplication());
	}

	/**
	 * Drains the tasks the main screen starts, so its first load has finished before any
	 * assertion.
	 */
	private MainActivity openMain() {
		MainActivity main = open(MainActivity.class, new Intent());
		drainTasks();
		return main;
	}

	private static List<String> titles(List items) {
		List<String> titles = new ArrayList<String>();
		for (Object item : items) {
			titles.add(((AppInfo) item).getTitle());
		}
		return titles;
	}

	@Test
	public void firstStartShowsAndStoresTheServersFirstPage() {
		MainActivity main = openMain();
		assertEquals(10, rows(main.listView.getRefreshableView()).size());
		assertEquals("春天来的时候", ((AppInfo) rows(main.listView.getRefreshableView()).get(0)).getTitle());
		// The store holds exactly what the server sent, in the same order.
		assertEquals(titles(ApiConstants.articles), titles(store().getAllArticles()));
		// A successful first load clears the refresh flag.
		assertFalse(ApiConstants.isNeedRefresh(main));
	}

	@Test
	public void laterStartShowsTheStoredArticlesWithoutAskingTheServer() {
		openMain();
		// With the server's list emptied and its request log cleared, 10 rows can only come from
		// the store, and any "articles" request fails the test.
		ApiConstants.articles = new ArrayList();
		server.requests.clear();
		MainActivity main = openMain();
		assertEquals(10, rows(main.listView.getRefreshableView()).size());
		for (String request : server.requests) {
			assertFalse(request, request.startsWith("articles"));
		}
	}

	@Test
	public void pullsAddNewerAtTheTopAndOlderAtTheEndAndStoreThem() throws Exception {
		MainActivity main = openMain();
		// A stored detail for 110, a newer article 115, and 110 marked as changed on the server,
		// so the pull must both add 115 and drop 110's detail.
		store().insertArticleDetail(detail("110"));
		server.addArticle("115", 115, "新的一天");
		server.editArticle("110", 115);

		pull(main.listView, Mode.PULL_FROM_START);
		assertEquals("新的一天", ((AppInfo) rows(main.listView.getRefreshableView()).get(0)).getTitle());
		// 10 stored plus the one new article makes 11.
		assertEquals(11, store().getAllArticles().size());
		assertNull("changed on the server: stored detail dropped", store().getArticleDetail("110"));

		pull(main.listView, Mode.PULL_FROM_END);
		List<Object> rows = rows(main.listView.getRefreshableView());
		// A pull from the end appends the 4 older ones: 11 + 4 = 15, the oldest last.
		assertEquals(15, rows.size());
		assertEquals("清晨的第一杯茶", ((AppInfo) rows.get(14)).getTitle());
		assertEquals(15, store().getAllArticles().size());

		server.requests.clear();
		pull(main.listView, Mode.PULL_FROM_END);
		assertEquals("nothing older: list as it was", 15, rows(main.listView.getRefreshableView()).size());
	}

	@Test
	public void pastTheMaximumTheOldestStoredArticlesGo() throws Exception {
		MainActivity main = openMain();
		// 95 new articles plus the first page of 10 make 105 on the server. The store keeps 100,
		// dropping the 5 oldest, so its last entry is 110.
		for (int i = 0; i < 95; i++) {
			server.addArticle(String.valueOf(200 + i), 200 + i, "文章" + i);
		}
		pull(main.listView, Mode.PULL_FROM_START);
		assertEquals(105, ApiConstants.articles.size());
		List stored = store().getAllArticles();
		assertEquals(100, stored.size());
		assertEquals("110", ((AppInfo) stored.get(99)).getCode());
	}

	@Test
	public void serverDownOnTheFirstLoadToastsAndShowsNoList() {
		server.stop();
		MainActivity main = openMain();
		assertEquals("抱歉，由于网络原因，目前暂不能获取数据，请稍候重试，谢谢！", ShadowToast.getTextOfLatestToast());
		assertTrue(ApiConstants.articles.isEmpty());
		assertTrue(ApiConstants.isNeedRefresh(main));
	}

	@Test
	public void offlineVersionPagesTheStoredArticlesByTen() throws Exception {
		List<AppInfo> articles = new ArrayList<AppInfo>();
		for (int i = 0; i < 14; i++) {
			// Codes run from 500 down to 487, newest first; an image JSON of "[]" means no images.
			AppInfo article = new AppInfo(null, "离线" + i, null, String.valueOf(500 - i), "o" + i, "2026-12-01", "作者", "0");
			article.setImageJson("[]");
			articles.add(article);
		}
		store().insertArticles(articles);
		// In the offline version the list only pulls from the end and pages the store by 10: 14
		// stored show as 10, then 14.
		ApiConstants.isOnlineVersion = false;
		MainActivity main = openMain();
		assertEquals(Mode.PULL_FROM_END, main.listView.getMode());
		assertEquals(10, rows(main.listView.getRefreshableView()).size());

		pull(main.listView, Mode.PULL_FROM_END);
		List<Object> rows = rows(main.listView.getRefreshableView());
		assertEquals(14, rows.size());
		assertEquals("离线13", ((AppInfo) rows.get(13)).getTitle());
	}

	@Test
	public void anItemShowsItsTextImagesAndReadColour() {
		MainActivity main = openMain();
		FrameLayout parent = new FrameLayout(main);
		// Rows 0, 1 and 2 carry two, one and three images, and each count uses different image
		// slots.
		View twoImages = main.articleAdapter.getView(0, null, parent);
		assertEquals("春天来的时候", ((TextView) twoImages.findViewById(R.id.animated_item_title)).getText().toString());
		assertEquals("周一", ((TextView) twoImages.findViewById(R.id.animated_item_subtitle)).getText().toString());
		assertEquals("2026-11-14", ((TextView) twoImages.findViewById(R.id.animated_item_date)).getText().toString());
		assertEquals(View.GONE, twoImages.findViewById(R.id.animated_item_image1).getVisibility());
		assertEquals(View.VISIBLE, twoImages.findViewById(R.id.animated_item_image3).getVisibility());
		assertEquals(View.GONE, twoImages.findViewById(R.id.animated_item_image4).getVisibility());
		View oneImage = main.articleAdapter.getView(1, null, parent);
		assertEquals(View.VISIBLE, oneImage.findViewById(R.id.animated_item_image1).getVisibility());
		assertEquals(View.GONE, oneImage.findViewById(R.id.animated_item_image2).getVisibility());
		View threeImages = main.articleAdapter.getView(2, null, parent);
		assertEquals(View.VISIBLE, threeImages.findViewById(R.id.animated_item_image4).getVisibility());
		// The third row's image loads in the background; wait until it lands in the cache.
		waitFor(() -> main.imageCache.getAsBitmap("112-4") != null);

		int unread = ((TextView) twoImages.findViewById(R.id.animated_item_title)).getCurrentTextColor();
		// Position 1 in the broadcast marks adapter row 0 as read.
		main.sendBroadcast(new Intent("com.fenvivio.client.ContentActivity").putExtra("position", 1));
		drainTasks();
		// Passing the old row as the convert view makes the adapter rebind it with the read
		// colour.
		int read = ((TextView) main.articleAdapter.getView(0, twoImages, parent).findViewById(R.id.animated_item_title)).getCurrentTextColor();
		assertEquals(main.getResources().getColor(R.color.AppListItemUpdateable), read);
		assertTrue(unread != read);
	}

	/**
	 * A minimal stored detail for an article id, used to check when details are dropped.
	 */
	static NoticeInfo detail(String id) {
		NoticeInfo detail = new NoticeInfo();
		detail.setArticleId(id);
		detail.setTitle("t" + id);
		detail.setContent("<p>s</p>");
		return detail;
	}
}
