package com.fenvivio.client.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.fenvivio.client.R;
import com.fenvivio.client.SplashActivity;
import com.fenvivio.client.database.ArticleStore;
import com.fenvivio.client.enums.DownloadStatus;
import com.fenvivio.client.model.DownloadRecord;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public final class AppUtils {

	private static final String INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	private static final String UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";

	public static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 是否可以打开文章：离线且 flag 为真时提示并返回 false
	 */
	public static boolean checkConnection(Context context, boolean flag) {
		// With flag false the check passes even when offline.
		if (flag && !isOnline(context)) {
			Toast.makeText(context, "网络不给力哦，请检查一下您的网络连接是否打开", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Any failure querying the launcher's favorites provider, or a null cursor, counts as no
	 * shortcut. The match is by app name only.
	 */
	public static boolean hasShortcut(Context context) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					Uri.parse("content://com.android.launcher.settings/favorites?notify=true"),
					new String[] { "title" }, "title=?",
					new String[] { context.getString(R.string.app_name) }, null);
			return cursor != null && cursor.getCount() > 0;
		} catch (Exception e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Install and uninstall build the same name and launch intent, so the uninstall broadcast
	 * matches the shortcut created here.
	 */
	private static Intent shortcut(Context context, String action) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.setClass(context, SplashActivity.class);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		Intent intent = new Intent(action);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		return intent;
	}

	public static void removeShortcut(Context context) {
		context.sendBroadcast(shortcut(context, UNINSTALL_SHORTCUT));
	}

	public static void createShortcut(Context context, int iconRes) {
		Intent intent = shortcut(context, INSTALL_SHORTCUT);
		// Asks the launcher not to add a second shortcut with the same name.
		intent.putExtra("duplicate", false);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, iconRes));
		context.sendBroadcast(intent);
	}

	/**
	 * 本次安装固定不变的客户端id
	 */
	public static String getClientId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		String id = prefs.getString("clientId", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("clientId", id).commit();
		}
		return id;
	}

	public static String getDataPath(Context context, boolean external) {
		return context.getApplicationInfo().dataDir;
	}

	/**
	 * 相对图片地址的根
	 */
	public static String getRootUrl(Context context, boolean zone) {
		return ApiConstants.BASE_URL;
	}

	/**
	 * 用系统 DownloadManager 下载 apk 并记录到下载记录中；已下载过的只提示。
	 */
	public static void startDownload(Activity activity, View view, ArticleStore store,
			String clientId, String appId, String url, String name, String apkName,
			boolean alreadyDownloaded, String source) {
		// alreadyDownloaded comes from the caller; this method does not consult the store.
		if (alreadyDownloaded) {
			Toast.makeText(activity, name + " 已在下载列表中", Toast.LENGTH_SHORT).show();
			return;
		}
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(name);
		request.setDestinationUri(Uri.fromFile(new File(dir, apkName)));
		DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		// The enqueue id links the record to the completion broadcast that DownloadServiceManager
		// handles.
		long enqueueId = manager.enqueue(request);

		DownloadRecord record = new DownloadRecord();
		record.setAppId(appId);
		record.setEnqueueId(String.valueOf(enqueueId));
		record.setAppName(name);
		// A provisional path that the completion receiver overwrites with the path DownloadManager
		// reports.
		record.setFilePath(new File(dir, apkName).getPath());
		record.setUrl(url);
		record.setStatus(DownloadStatus.DOWNLOADING.toString());
		// Formatted with the default locale and time zone.
		record.setDownloadDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		record.setSource(source);
		store.insertDownloadInfo(record);
		Toast.makeText(activity, "开始下载 " + name, Toast.LENGTH_SHORT).show();
	}
}
