package com.fenvivio.client.task;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.fenvivio.client.api.ArticleApi;
import com.fenvivio.client.database.ArticleStore;
import com.fenvivio.client.enums.DownloadStatus;
import com.fenvivio.client.model.DownloadRecord;

import java.util.Iterator;

/**
 * 下载完成且已安装的应用报告给服务器，并更新下载记录
 */
public class InstalledAppReportTask extends AsyncTask<String, Void, Void> {
	private Context context;
	private String clientId;
	private ArticleStore store;

	public InstalledAppReportTask(Context context, String clientId, ArticleStore store) {
		this.context = context;
		this.clientId = clientId;
		this.store = store;
	}

	@Override
	protected Void doInBackground(String... params) {
		ArticleApi api = new ArticleApi();
		PackageManager packageManager = context.getPackageManager();
		// Only DOWNLOADED records are checked. A record not yet installed, or whose report fails,
		// stays DOWNLOADED and is tried again on the next run.
		Iterator iterator = store.getDownloadsByStatus(DownloadStatus.DOWNLOADED).iterator();
		while (iterator.hasNext()) {
			DownloadRecord record = (DownloadRecord) iterator.next();
			if (record.getPackageName() == null) {
				continue;
			}
			try {
				// Throws NameNotFoundException when the package is not installed, which skips the
				// record.
				packageManager.getPackageInfo(record.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				continue;
			}
			// Status moves to INSTALLED only after the server answers result "1", so each install
			// is reported until it is accepted.
			if (api.reportInstalled(context, clientId, record.getAppId(), record.getPackageName())) {
				record.setStatus(DownloadStatus.INSTALLED.toString());
				store.updateDownloadInfo(record);
			}
		}
		return null;
	}
}
