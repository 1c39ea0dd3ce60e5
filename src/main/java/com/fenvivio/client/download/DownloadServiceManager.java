package com.fenvivio.client.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;

import com.fenvivio.client.database.ArticleStore;
import com.fenvivio.client.enums.DownloadStatus;
import com.fenvivio.client.model.DownloadRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * 监听系统下载完成，更新对应的下载记录（状态、本地路径）
 */
public final class DownloadServiceManager {

	/**
	 * One receiver per Context. The same Context must be passed to disconnect to unregister it.
	 */
	private static final Map<Context, BroadcastReceiver> receivers = new HashMap<Context, BroadcastReceiver>();

	/**
	 * A second connect with the same Context is ignored, so a completion is not handled twice.
	 */
	public static synchronized void connect(Context context) {
		if (receivers.containsKey(context)) {
			return;
		}
		BroadcastReceiver receiver = new DownloadCompleteReceiver();
		receivers.put(context, receiver);
		context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	public static synchronized void disconnect(Context context) {
		BroadcastReceiver receiver = receivers.remove(context);
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	static final class DownloadCompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The id is -1 when the extra is absent. Such ids, and downloads with no stored
			// record, are ignored.
			long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			ArticleStore store = new ArticleStore(context);
			DownloadRecord record = store.getDownloadByEnqueueId(String.valueOf(id));
			if (record == null) {
				return;
			}
			DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			// If there is no row for the id, success stays false and the record is marked FAILED.
			Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
			boolean success = false;
			if (cursor != null && cursor.moveToFirst()) {
				success = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
				// DownloadManager's local URI replaces the path written at enqueue time.
				String localUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
				if (localUri != null) {
					record.setFilePath(Uri.parse(localUri).getPath());
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			record.setStatus((success ? DownloadStatus.DOWNLOADED : DownloadStatus.FAILED).toString());
			// The package name is read from the apk only after a successful download.
			// InstalledAppReportTask skips records without one.
			if (success && record.getFilePath() != null) {
				PackageInfo info = context.getPackageManager().getPackageArchiveInfo(record.getFilePath(), 0);
				if (info != null) {
					record.setPackageName(info.packageName);
				}
			}
			store.updateDownloadInfo(record);
		}
	}
}
