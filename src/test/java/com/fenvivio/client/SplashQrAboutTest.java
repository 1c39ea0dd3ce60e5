package com.fenvivio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.fenvivio.client.database.ArticleStore;
import com.fenvivio.client.util.ApiConstants;
import com.fenvivio.client.widget.ConfirmDialog;

import java.util.List;

import lib.cache.disk.ImageCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import articleserver.ArticleServer;

public class SplashQrAboutTest extends AppTestCase {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** a splash start that hands over after 3 s, with the tasks it starts finished */
	private static SplashActivity splash() {
		// Drains the tasks the splash starts, moves the clock past the 3 s handover, then drains
		// the tasks started by the handover.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		drainTasks();
		idleFor(3);
		drainTasks();
		return splash;
	}

	private static List<Intent> shortcutBroadcasts() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		sent.removeIf(intent -> !intent.getAction().equals("com.android.launcher.action.INSTALL_SHORTCUT"));
		return sent;
	}

	/** takes the network away; returns what brings it back */
	private static Runnable offline() {
		ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(null);
		return () -> shadowOf(manager).setActiveNetworkInfo(network);
	}

	@Test
	public void firstStartAsksForTheShortcutAndRegistersOnce() {
		// Only the first start sends the shortcut broadcast and registers with the server, which
		// then leaves a stored user.
		SplashActivity first = splash();
		assertTrue(first.isFirstLaunch);
		assertEquals(1, shortcutBroadcasts().size());
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(first.isFinishing());
		assertEquals(1, server.registered.size());
		assertTrue(new ArticleStore(app()).hasUser());

		SplashActivity later = splash();
		assertFalse(later.isFirstLaunch);
		assertEquals("shortcut asked once", 1, shortcutBroadcasts().size());
		assertEquals("registered once", 1, server.registered.size());
	}

	@Test
	public void newerArticlesOnTheServerMarkTheListForRefresh() throws Exception {
		// Opening the main screen first stores the server's articles, so the splash can compare
		// the server's newest with the stored ones.
		open(MainActivity.class, new Intent());
		drainTasks();
		splash();
		assertFalse("nothing newer", ApiConstants.isNeedRefresh(app()));
		server.addArticle("115", 115, "新的一天");
		splash();
		assertTrue(ApiConstants.isNeedRefresh(app()));
	}

	@Test
	public void theAdImageOfTheLastStartShowsAndOpensItsLink() throws Exception {
		// The first splash caches the ad image under "firstadimage"; the next splash shows it from
		// the cache.
		splash();
		ImageCache cache = ImageCache.get(app());
		waitFor(() -> cache.getAsBitmap("firstadimage") != null);

		SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNotNull(((android.widget.ImageView) second.findViewById(R.id.adv)).getDrawable());
		second.findViewById(R.id.adv).performClick();
		Intent ad = nextStarted();
		assertEquals("http://www.fenvivio.com/ad", ad.getDataString());

		// With ad slot "1" off, the splash shows no image and the ad view is not clickable.
		server.data.getJSONObject("ads").put("1", false);
		SplashActivity off = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertFalse(off.findViewById(R.id.adv).isClickable());
		assertNull(((android.widget.ImageView) off.findViewById(R.id.adv)).getDrawable());
	}

	@Test
	public void offlineTheDialogSkipsOrOpensSettingsOrLeaves() {
		Runnable online = offline();
		// On a first start offline the negative button quits without opening the main screen.
		SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
		assertEquals("退出", ((TextView) dialog.findViewById(R.id.neg)).getText().toString());
		dialog.findViewById(R.id.neg).performClick();
		drainTasks();
		assertTrue(first.isFinishing());
		assertNull(nextStarted());

		// On later starts the negative button skips to the main screen, and the positive one opens
		// system settings while the dialog stays up.
		SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
		dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
		assertEquals("跳过", ((TextView) dialog.findViewById(R.id.neg)).getText().toString());
		dialog.findViewById(R.id.pos).performClick();
		assertEquals("android.settings.SETTINGS", nextStarted().getAction());
		dialog.findViewById(R.id.neg).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(later.isFinishing());

		SplashActivity back = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowDialog.getLatestDialog().onBackPressed();
		drainTasks();
		assertTrue(back.isFinishing());

		// Restoring the network and moving 6 s on shows that no pending handover opens the main
		// screen after quitting, skipping or pressing back.
		online.run();
		idleFor(6);
		assertNull("no main screen after quit, skip or back", nextStarted());
	}

	@Test
	public void theQrPageShowsTheServersCodeAndSharesTheApp() {
		QrcodeActivity qr = open(QrcodeActivity.class, new Intent());
		waitFor(() -> qr.imageCache.getAsBitmap("qrcodeImg") != null);
		// The QR page keeps the image URL in the image cache under "qrcodeUrl".
		assertEquals(ApiConstants.BASE_URL + "img/qrcode.png", qr.imageCache.get("qrcodeUrl"));

		// The view with id backbutton shares the app; the one with id about closes the page.
		qr.findViewById(R.id.backbutton).performClick();
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(qr.getString(R.string.the_main_url)));
		qr.findViewById(R.id.about).performClick();
		assertTrue(qr.isFinishing());
	}

	@Test
	public void withTheServerDownTheQrPageUsesTheKeptUrl() throws Exception {
		// A second server provides the image while the main server is down, so the QR page can
		// only load it from the kept URL.
		ArticleServer images = new ArticleServer();
		String kept = images.start() + "img/qrcode.png";
		ImageCache.get(app()).put("qrcodeUrl", kept);
		server.stop();
		QrcodeActivity qr = open(QrcodeActivity.class, new Intent());
		waitFor(() -> qr.imageCache.getAsBitmap("qrcodeImg") != null);
		assertEquals(kept, qr.imageCache.get("qrcodeUrl"));
		images.stop();
	}

	@Test
	public void theAboutPageNamesTheAppAndOpensItsHomePage() {
		AboutActivity about = open(AboutActivity.class, new Intent());
		String header = ((TextView) about.findViewById(R.id.header_text)).getText().toString();
		assertEquals(String.format(about.getString(R.string.the_about_info), "凤文精选", "凤文精选"), header);
		about.findViewById(R.id.content_download_btn).performClick();
		assertEquals(about.getString(R.string.the_main_url), nextStarted().getDataString());
		about.findViewById(R.id.the_close_btn).performClick();
		assertTrue(about.isFinishing());
	}
}
