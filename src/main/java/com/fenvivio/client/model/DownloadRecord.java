package com.fenvivio.client.model;

/**
 * 下载记录，字段与 downloadlog 表的列对应：appName 存在 fileName 列，filePath 存在 path 列，
 * status、iconUrl、downloadDate、source 存在 downloadStatus、appIconUrl、appDownloadDate、appSource 列
 */
public class DownloadRecord {
	private String appId;
	/**
	 * Null until a successful download has been read as an apk.
	 */
	private String packageName;
	/**
	 * DownloadManager's numeric id as a decimal string. DownloadServiceManager looks records up by
	 * it.
	 */
	private String enqueueId;
	private String appName;
	/**
	 * Set at enqueue to the Downloads directory plus apkName, then replaced by the path
	 * DownloadManager reports on completion.
	 */
	private String filePath;
	private String url;
	/**
	 * DownloadStatus toString text: DOWNLOADING at enqueue, DOWNLOADED or FAILED on completion,
	 * INSTALLED after an accepted report.
	 */
	private String status;
	private String iconUrl;
	/**
	 * The enqueue day as "yyyy-MM-dd".
	 */
	private String downloadDate;
	private String source;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getEnqueueId() {
		return enqueueId;
	}

	public void setEnqueueId(String enqueueId) {
		this.enqueueId = enqueueId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getDownloadDate() {
		return downloadDate;
	}

	public void setDownloadDate(String downloadDate) {
		this.downloadDate = downloadDate;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
