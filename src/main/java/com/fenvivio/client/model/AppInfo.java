package com.fenvivio.client.model;

/**
 * 文章列表项。字段与 articles 表的列：id(id), label(title), md5(imgUrl, JSON数组文本),
 * version(code), packageName(articleId), size(pubDate), iconUrl(author), url(clicked, 已读为"1")
 */
public class AppInfo {
	private String id;
	private String label;
	private String[] imageUrls;
	private String md5;
	private String version;
	private String packageName;
	private String size;
	private String iconUrl;
	private String url;

	public AppInfo() {
	}

	public AppInfo(String id, String label, String[] imageUrls, String version,
			String packageName, String size, String iconUrl, String url) {
		this.id = id;
		this.label = label;
		this.imageUrls = imageUrls;
		this.version = version;
		this.packageName = packageName;
		this.size = size;
		this.iconUrl = iconUrl;
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String[] getImageUrls() {
		return imageUrls;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** 标题 */
	public String getName() {
		return label;
	}

	/** 作者 */
	public String getSubtitle() {
		return iconUrl;
	}

	/** 发布日期 */
	public String getDate() {
		return size;
	}

	/** 已读标记 */
	public String getUpdateFlag() {
		return url;
	}
}
