package com.fenvivio.client.enums;

/**
 * 下载记录的状态，以 toString() 存入数据库
 */
public enum DownloadStatus {
	DOWNLOADING, DOWNLOADED, FAILED, INSTALLED
}
