package com.fenvivio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenvivio.client.database.ArticleStore;
import com.fenvivio.client.model.AppInfo;
import com.fenvivio.client.model.DownloadRecord;
import com.fenvivio.client.util.ApiConstants;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.menu.SlideMenuItem;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTestCase {

	private MainActivity openMain() {
		MainActivity main = open(MainActivity.class, new Intent());
		drainTasks();
		return main;
	}

	/** clicks the menu item with this title and returns the activity it starts */
	private static Intent click(MainActivity main, int title) {
		ListView menu = (ListView) main.findViewById(R.id.menubox);
		for (int i = 0; i < main.menuItems.size(); i++) {
			if (((SlideMenuItem) main.menuItems.get(i)).getTitle().equals(main.getString(title))) {
				menu.performItemClick(null, i, 0);
				drainTasks();
				return nextStarted();
			}
		}
		throw new AssertionError("no menu item " + main.getString(title));
	}

	private static String started(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void eachMenuItemDoesItsJob() {
		MainActivity main = openMain();
		// The about button toggles the sliding menu: the first click opens it, the second closes
		// it.
		main.findViewById(R.id.about).performClick();
		assertTrue(main.slidingMenu.isMenuShowing());
		main.findViewById(R.id.about).performClick();
		assertFalse(main.slidingMenu.isMenuShowing());

		assertEquals(7, main.menuItems.size());
		assertEquals(FavlistActivity.class.getName(), started(click(main, R.string.menuitem_collect)));
		assertEquals(DownloadlistActivity.class.getName(), started(click(main, R.string.menuitem_tag)));
		assertEquals(QrcodeActivity.class.getName(), started(click(main, R.string.menuitem_support)));
		assertEquals(ApplistActivity.class.getName(), started(click(main, R.string.menuitem_applist)));
		assertEquals(AboutActivity.class.getName(), started(click(main, R.string.menuitem_about)));
		main.findViewById(R.id.applistbtn).performClick();
		assertEquals(ApplistActivity.class.getName(), started(nextStarted()));

		// Sharing goes through a chooser; the actual share intent is its EXTRA_INTENT.
		Intent chooser = click(main, R.string.menuitem_share);
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith(String.format(main.getString(R.string.the_share_info), "凤文精选", "凤文精选")));
		// The share text ends with the main URL followed by a URL-encoded name parameter.
		assertTrue(text, text.endsWith(main.getString(R.string.the_main_url) + "&name=%E5%87%A4%E6%96%87%E7%B2%BE%E9%80%89"));
	}

	@Test
	public void clearWipesTheStoreAndImagesAndAPullReloadsFromTheServer() throws Exception {
		MainActivity main = openMain();
		ArticleStore store = new ArticleStore(main);
		// Fills every kind of stored data: detail, favorite, download record, an image cache entry
		// and a file in the image cache directory.
		store.insertArticleDetail(MainListTest.detail("114"));
		store.addFavorite("114");
		String favorite = ((AppInfo) store.getFavorites().get(0)).getTitle();
		DownloadRecord record = new DownloadRecord();
		record.setUrl("http://x/a.apk");
		store.insertDownloadInfo(record);
		main.imageCache.put("k", "v");
		File cached = new File(main.getDir("imgcache", 0), "img");
		cached.createNewFile();

		// The menu is opened first so the test can check that clearing closes it.
		main.slidingMenu.toggle();
		click(main, R.string.menuitem_new);
		assertEquals(main.getString(R.string.clear_cache_done), ShadowToast.getTextOfLatestToast());
		assertFalse(main.slidingMenu.isMenuShowing());
		assertTrue(store.getAllArticles().isEmpty());
		assertNull(store.getArticleDetail("114"));
		// The favorite survives with its title even though the articles are wiped.
		List favorites = store.getFavorites();
		assertEquals(1, favorites.size());
		AppInfo kept = (AppInfo) favorites.get(0);
		assertEquals("114", kept.getArticleId());
		assertEquals(favorite, kept.getTitle());
		assertTrue(store.getAllDownloads().isEmpty());
		assertNull(main.imageCache.get("k"));
		assertFalse(cached.exists());
		// After clearing, the list is empty and flagged for refresh, and a pull from the start
		// reloads the first page of 10.
		assertTrue(ApiConstants.isNeedRefresh(main));
		assertTrue(rows(main.listView.getRefreshableView()).isEmpty());

		pull(main.listView, Mode.PULL_FROM_START);
		assertEquals(10, rows(main.listView.getRefreshableView()).size());
		assertEquals(10, store.getAllArticles().size());
	}

	@Test
	public void withTheAppListSlotOffThereIsNoAppListItemOrButton() throws Exception {
		// Turning off ad slot "3" removes the app-list menu item and disables the app-list button.
		// The button is left transparent and unclickable.
		server.data.getJSONObject("ads").put("3", false);
		MainActivity main = openMain();
		assertEquals(6, main.menuItems.size());
		for (Object item : main.menuItems) {
			assertFalse(((SlideMenuItem) item).getTitle().equals(main.getString(R.string.got_app_name)));
		}
		ImageView button = (ImageView) main.findViewById(R.id.applistbtn);
		assertFalse(button.isClickable());
		assertEquals(0, button.getImageAlpha());
		button.performClick();
		assertNull(nextStarted());
	}

	@Test
	public void backClosesTheMenuThenAsksOnceThenLeaves() {
		MainActivity main = openMain();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The menu key is not handled by the main screen.
		assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));

		// Back first closes an open menu, then shows the close toast once, and only the next back
		// finishes the screen.
		main.slidingMenu.toggle();
		main.dispatchKeyEvent(back);
		assertFalse(main.slidingMenu.isMenuShowing());
		assertFalse(main.isFinishing());

		main.dispatchKeyEvent(back);
		assertEquals(main.getString(R.string.close_message), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}
}
