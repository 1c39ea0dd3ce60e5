package com.fenvivio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvivio.client.database.ArticleStore;
import com.fenvivio.client.download.DownloadServiceManager;
import com.fenvivio.client.enums.DownloadStatus;
import com.fenvivio.client.model.AppInfo;
import com.fenvivio.client.model.DownloadRecord;
import com.fenvivio.client.task.InstalledAppReportTask;
import com.fenvivio.client.util.ApiConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import thirdparty.market.model.AppItem;

public class ListsTest extends AppTestCase {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Opens the app list and waits until its list view is visible, which happens only after the
	 * load finishes.
	 */
	private static ApplistActivity openApps() {
		ApplistActivity apps = open(ApplistActivity.class, new Intent());
		waitFor(() -> apps.listView.getVisibility() == View.VISIBLE);
		return apps;
	}

	private static List<String> appTitles(ApplistActivity apps) {
		List<String> titles = new ArrayList<String>();
		for (Object row : rows(apps.listView)) {
			titles.add(((AppItem) row).getTitle());
		}
		return titles;
	}

	/**
	 * Uses the name as both app id and app name; installed is the package name, or null for none.
	 */
	private static DownloadRecord record(String name, String url, DownloadStatus status, String installed) {
		DownloadRecord record = new DownloadRecord();
		record.setAppId(name);
		record.setAppName(name);
		record.setUrl(url);
		record.setStatus(status.toString());
		record.setPackageName(installed);
		return record;
	}

	@Test
	public void favoritesListNewestFirstAndOpenAsFavorites() {
		// Opening the main screen and draining its tasks puts the server's first page into the
		// store, so the favorites below can be added by id.
		open(MainActivity.class, new Intent());
		drainTasks();
		ArticleStore store = new ArticleStore(app());
		// 114 is added before 110; the list shows the latest addition first, so row 0 is 110 and
		// row 1 is 114.
		store.addFavorite("114");
		store.addFavorite("110");
		FavlistActivity favs = open(FavlistActivity.class, new Intent());
		ListView list = (ListView) favs.findViewById(R.id.favorite_list_content);
		assertEquals("河边的柳树", ((AppInfo) rows(list).get(0)).getTitle());
		assertEquals("春天来的时候", ((AppInfo) rows(list).get(1)).getTitle());

		// Row 1 is article 114, and it opens with flag "1", marking it as opened from the
		// favorites.
		list.performItemClick(null, 1, 0);
		Intent intent = nextStarted();
		assertEquals("114", intent.getStringExtra("id"));
		assertEquals("1", intent.getStringExtra("flag"));

		// With no active network the click must start nothing and only show the offline toast.
		shadowOf((ConnectivityManager) favs.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		list.performItemClick(null, 1, 0);
		assertNull("offline: not opened", nextStarted());
		assertEquals("网络不给力哦，请检查一下您的网络连接是否打开", ShadowToast.getTextOfLatestToast());

		favs.findViewById(R.id.the_close_btn).performClick();
		assertTrue(favs.isFinishing());
	}

	@Test
	public void downloadsListShowsEachRecordsNameAndStatus() {
		new ArticleStore(app()).insertDownloadInfo(record("天气通", "http://a/weather.apk", DownloadStatus.DOWNLOADED, null));
		DownloadlistActivity downloads = open(DownloadlistActivity.class, new Intent());
		ListView list = (ListView) downloads.findViewById(R.id.download_list_content);
		// Builds row 0 straight from the adapter with a throwaway parent, so the list need not be
		// laid out.
		View row = list.getAdapter().getView(0, null, new FrameLayout(downloads));
		assertEquals("天气通", ((TextView) row.findViewById(R.id.thumbnail_item_title)).getText().toString());
		// The subtitle is the stored status string, which is the enum name set by record().
		assertEquals("DOWNLOADED", ((TextView) row.findViewById(R.id.thumbnail_item_subtitle)).getText().toString());
		downloads.findViewById(R.id.download_close_btn).performClick();
		assertTrue(downloads.isFinishing());
	}

	@Test
	public void appListShowsTheChosenTabAndDownloadsAnAppOnce() {
		ApplistActivity apps = openApps();
		assertEquals(Arrays.asList("好读", "听歌"), appTitles(apps));
		View row = apps.listView.getAdapter().getView(0, null, new FrameLayout(apps));
		assertEquals("更多好文章", ((TextView) row.findViewById(R.id.article_item_summary)).getText().toString());
		assertEquals("2026-10-09", ((TextView) row.findViewById(R.id.article_item_date)).getText().toString());
		assertEquals("应用市场", ((TextView) row.findViewById(R.id.article_item_source)).getText().toString());

		// The first click enqueues one DownloadManager request and writes a DOWNLOADING record
		// keyed by the apk URL. The second click finds that record and enqueues nothing.
		apps.listView.performItemClick(row, 0, 0);
		DownloadManager manager = (DownloadManager) apps.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(manager).getRequestCount());
		DownloadRecord record = new ArticleStore(apps).getDownloadByUrl(ApiConstants.BASE_URL + "apk/reader.apk");
		assertEquals("reader", record.getAppName());
		assertEquals(DownloadStatus.DOWNLOADING.toString(), record.getStatus());
		apps.listView.performItemClick(row, 0, 0);
		assertEquals("in the download log: not again", 1, shadowOf(manager).getRequestCount());

		// Each tab reloads the list and hides it while loading, so wait for it to be visible and
		// to hold that tab's titles.
		apps.findViewById(R.id.list_filter_hot).performClick();
		waitFor(() -> apps.listView.getVisibility() == View.VISIBLE && appTitles(apps).equals(Arrays.asList("随手记")));
		apps.findViewById(R.id.list_filter_newest).performClick();
		waitFor(() -> apps.listView.getVisibility() == View.VISIBLE && appTitles(apps).equals(Arrays.asList("天气通")));
		apps.findViewById(R.id.list_filter_favorite).performClick();
		waitFor(() -> apps.listView.getVisibility() == View.VISIBLE && appTitles(apps).size() == 2);

		apps.findViewById(R.id.applist_close_btn).performClick();
		assertTrue(apps.isFinishing());
	}

	@Test
	public void aFinishedDownloadUpdatesItsRecordWhileConnected() {
		ApplistActivity apps = openApps();
		apps.listView.performItemClick(null, 0, 0);
		DownloadManager manager = (DownloadManager) apps.getSystemService(Context.DOWNLOAD_SERVICE);
		ArticleStore store = new ArticleStore(apps);
		String url = ApiConstants.BASE_URL + "apk/reader.apk";
		// The enqueue id is stored as a string; it is the DownloadManager id used to find the
		// request.
		long id = Long.parseLong(store.getDownloadByUrl(url).getEnqueueId());
		// The request must already be successful when the completion broadcast arrives for the
		// record to become DOWNLOADED.
		shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		apps.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		drainTasks();
		assertEquals(DownloadStatus.DOWNLOADED.toString(), store.getDownloadByUrl(url).getStatus());

		// Row 1 enqueues music.apk, which is still DOWNLOADING when the service manager is
		// disconnected.
		apps.listView.performItemClick(null, 1, 0);
		String other = ApiConstants.BASE_URL + "apk/music.apk";
		long otherId = Long.parseLong(store.getDownloadByUrl(other).getEnqueueId());
		// After the disconnect a completion broadcast must leave the record as it was.
		DownloadServiceManager.disconnect(apps);
		apps.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, otherId));
		drainTasks();
		assertEquals("disconnected: untouched", DownloadStatus.DOWNLOADING.toString(), store.getDownloadByUrl(other).getStatus());
	}

	@Test
	public void installedDownloadsAreReportedAndMarked() {
		ArticleStore store = new ArticleStore(app());
		// Both records are DOWNLOADED, but only the weather package gets installed.
		store.insertDownloadInfo(record("w1", "http://a/weather.apk", DownloadStatus.DOWNLOADED, "com.example.weather"));
		store.insertDownloadInfo(record("n1", "http://a/notes.apk", DownloadStatus.DOWNLOADED, "com.example.notes"));
		PackageInfo weather = new PackageInfo();
		weather.packageName = "com.example.weather";
		shadowOf(app().getPackageManager()).installPackage(weather);

		new InstalledAppReportTask(app(), "test-client", store).execute();
		drainTasks();
		// Only the installed download is reported, as "appId packageName", and only it changes to
		// INSTALLED.
		assertEquals(Arrays.asList("w1 com.example.weather"), server.installed);
		assertEquals(DownloadStatus.INSTALLED.toString(), store.getDownloadByUrl("http://a/weather.apk").getStatus());
		assertEquals(DownloadStatus.DOWNLOADED.toString(), store.getDownloadByUrl("http://a/notes.apk").getStatus());
	}
}
