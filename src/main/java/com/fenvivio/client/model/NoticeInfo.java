package com.fenvivio.client.model;

/**
 * 文章详情：tag(文章id), title, summary(正文html), time(原文链接), icon(发布日期), key(作者)
 */
public class NoticeInfo {
	private String tag;
	private String title;
	private String summary;
	private String time;
	private String icon;
	private String key;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
