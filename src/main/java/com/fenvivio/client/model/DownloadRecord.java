package com.fenvivio.client.model;

/**
 * 下载记录。字段与 downloadlog 表的列：packageName(appId), installPath(packageName),
 * url(enqueueId), appName(fileName), filePath(path), fileName(url), status(downloadStatus),
 * versionCode(appIconUrl), versionCodeAlias(appDownloadDate), downloadId(appSource)
 */
public class DownloadRecord {
	private String packageName;
	private String installPath;
	private String url;
	private String appName;
	private String filePath;
	private String fileName;
	private String status;
	private String versionCode;
	private String versionCodeAlias;
	private String downloadId;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getInstallPath() {
		return installPath;
	}

	public void setInstallPath(String installPath) {
		this.installPath = installPath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionCodeAlias() {
		return versionCodeAlias;
	}

	public void setVersionCodeAlias(String versionCodeAlias) {
		this.versionCodeAlias = versionCodeAlias;
	}

	public String getDownloadId() {
		return downloadId;
	}

	public void setDownloadId(String downloadId) {
		this.downloadId = downloadId;
	}
}
