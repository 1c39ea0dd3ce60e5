/*
 * Launch screen. onCreate records the first launch (creating a shortcut then), connects the
 * download service, sets the client id and the online flag in ApiConstants, and shows a cached
 * splash ad when one is reported. When offline, it shows a ConfirmDialog whose buttons and back
 * key are handled by SplashButtonListener and SplashDialogCallback. checkNetworkAndLoad rechecks
 * connectivity every 3000 ms through SplashNetworkTask until online; startDelayedEntry then posts
 * SplashFinishRunnable after another 3000 ms. startMain starts the background data tasks when
 * needed and opens MainActivity.
 */
package com.fenvivio.client;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.CacheFileUtils;
import com.fenvivio.client.api.ArticleApi;
import com.fenvivio.client.util.ApiConstants;
import com.fenvivio.client.util.AppUtils;
import com.fenvivio.client.util.Logger;
import com.fenvivio.client.database.ArticleStore;
import com.fenvivio.client.download.DownloadServiceManager;
import com.fenvivio.client.task.InstalledAppReportTask;
import com.fenvivio.client.task.MainDataTask;
import com.fenvivio.client.task.MembershipCheckTask;
import com.fenvivio.client.widget.BackPressListener;
import com.fenvivio.client.widget.ConfirmDialog;

import lib.cache.disk.ImageCache;

public class SplashActivity extends Activity {
	ArticleStore cacheManager;
	SplashActivity context = this;
	ConfirmDialog networkDialog;
	ImageCache imageCache;
	private ImageView adImage;
	/**
	 * True when ArticleApi reports a splash ad of type "1"; only then can the ad image be made
	 * clickable.
	 */
	private boolean hasAdImage = false;
	/**
	 * Created with the activity on the UI thread; the exit paths post finishTask to it.
	 */
	Handler handler = new Handler();
	private View.OnClickListener buttonListener = new SplashButtonListener(this);
	Runnable finishTask = new SplashFinisher(this);
	/**
	 * Set in onCreate. It picks the dialog's negative button text, decides whether that button
	 * exits or continues, and makes startMain run the data tasks even in the offline version.
	 */
	boolean isFirstLaunch;
	private BackPressListener dialogCallback = new SplashDialogCallback(this);
	boolean settingsReturned = false;

	// Starts the background data tasks when needed and moves on to the main screen.
	static void startMain(SplashActivity activity) {
		// The data tasks run on first launch or in the online version, and the membership check
		// runs only in the online version. MainActivity is started in every case.
		if (activity.isFirstLaunch || ApiConstants.isOnlineVersion) {
			MainDataTask loadMainTask = new MainDataTask(activity.context, ApiConstants.clientId, activity.imageCache);
			loadMainTask.execute();
			if (ApiConstants.isOnlineVersion) {
				MembershipCheckTask membershipTask = new MembershipCheckTask(activity.context, ApiConstants.clientId);
				membershipTask.execute(new String[0]);
			}
			InstalledAppReportTask installedTask = new InstalledAppReportTask(activity.context, ApiConstants.clientId, activity.cacheManager);
			installedTask.execute(new String[0]);
		}
		activity.startActivity(new Intent(activity, MainActivity.class));
		// Finishing the splash removes it from the back stack, so pressing back in MainActivity
		// does not return here.
		activity.finish();
		activity.overridePendingTransition(R.anim.open_enter_from_right, R.anim.open_exit_to_right);
	}

	static void openSettings(SplashActivity activity) {
		// Above API level 10 it opens the general settings screen and posts SettingsReturnRunnable
		// for one second later. On older levels it starts the wireless settings component for a
		// result with request code 2.
		if (Build.VERSION.SDK_INT > 10) {
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			Handler serialHandler = new Handler();
			serialHandler.postDelayed(new SettingsReturnRunnable(activity), 1000);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
			intent.setAction(Intent.ACTION_VIEW);
			activity.startActivityForResult(intent, 2);
		}
	}

	final void startDelayedEntry() {
		// networkDialog stays null when the device was online in onCreate.
		if (this.networkDialog != null) {
			this.networkDialog.dismiss();
		}

		// The ad click listener is only added when an ad was reported.
		if (this.hasAdImage) {
			this.adImage.setClickable(true);
			this.adImage.setOnClickListener(new SplashImageClickListener(this));
		}

		Handler mainDelayHandler = new Handler();
		// Entry waits 3000 ms, so the splash stays visible for at least that long.
		mainDelayHandler.postDelayed(new SplashFinishRunnable(this), 3000);
	}

	public final void checkNetworkAndLoad() {
		// When offline it does not block: SplashNetworkTask runs 3000 ms later and calls back
		// here, so the check repeats until online or until the activity is finishing.
		if (AppUtils.isOnline(this.context)) {
			this.startDelayedEntry();
			Logger.log("--------isOnline:true-------");
		} else {
			Handler networkHandler = new Handler();
			networkHandler.postDelayed(new SplashNetworkTask(this), 3000);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);

		// The flag is cleared at once, so this branch runs only on the first launch. A shortcut is
		// created only when none is found.
		if(ApiConstants.isFirstLaunch(this.context)) {
			ApiConstants.setFirstLaunch(this.context, Boolean.valueOf(false));
			if (!AppUtils.hasShortcut(this.context)) {
				AppUtils.removeShortcut(this.context);
				AppUtils.createShortcut(this.context, R.drawable.icon);
			}
			isFirstLaunch = true;
		} else {
			isFirstLaunch = false;
		}

		DownloadServiceManager.connect(this.context);

		this.cacheManager = new ArticleStore(this.context);
		this.imageCache = ImageCache.get(this);
		// clientId and isOnlineVersion are set in ApiConstants here, before the ad check and the
		// tasks below read them.
		ApiConstants.clientId = AppUtils.getClientId(this.context);
		// The online version is chosen when the version string resource equals "online".
		ApiConstants.isOnlineVersion = getString(R.string.version).equals("online");

		if (!AppUtils.isOnline(this.context)) {
			this.networkDialog = new ConfirmDialog(this.context);
			this.networkDialog.setTitle("温馨提示");
			this.networkDialog.setMessage("网络不给力哦，请检查一下您的网络连接是否打开");
			this.networkDialog.setPositiveText("设置");
			this.networkDialog.setPositiveListener(this.buttonListener);
			// On first launch the negative button exits; otherwise it skips ahead to the main
			// screen.
			if (!isFirstLaunch) {
				this.networkDialog.setNegativeText("跳过");
			} else {
				this.networkDialog.setNegativeText("退出");
			}
			this.networkDialog.setNegativeListener(this.buttonListener);
			this.networkDialog.setBackListener(this.dialogCallback);
			this.networkDialog.setCheckRowVisible(false);
			this.networkDialog.show();
		}

		ArticleApi api = new ArticleApi();
		this.adImage = ((ImageView)findViewById(R.id.adv));
		hasAdImage = api.reportAd(this.context, ApiConstants.clientId, "1");
		// Only the offline version copies the ad flag into ApiConstants.adEnabled; the online
		// version leaves it as it was.
		if (!ApiConstants.isOnlineVersion) {
			ApiConstants.adEnabled = hasAdImage;
		}
		if (ApiConstants.adEnabled) {
			CacheFileUtils.preloadAds(this.context, imageCache, ApiConstants.clientId);
		}

		Bitmap imageBitmap = imageCache.getAsBitmap("firstadimage");
		// The image becomes clickable only when a cached "firstadimage" bitmap exists and an ad is
		// reported.
		if (imageBitmap == null || !hasAdImage) {
			this.adImage.setClickable(false);
		} else {
			this.adImage.setImageBitmap(imageBitmap);
			this.adImage.setClickable(true);
		}

		// The network check runs after the dialog and ad image are set up, because
		// startDelayedEntry dismisses the dialog and wires the image.
		checkNetworkAndLoad();

		// The cached "APPLIST" entry is dropped on every launch.
		this.imageCache.remove("APPLIST");

		PackageInfo packInfo = null;
		try {
			packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
		}
		// Builds whose versionCode is below 600 clear legacy data on every launch.
		if (packInfo.versionCode < 600) {
			ApiConstants.clearLegacyData(this.context);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with DownloadServiceManager.connect in onCreate.
		DownloadServiceManager.disconnect(this.context);
	}
}
