package com.fenvivio.client.model;

/**
 * 文章列表项，字段与 articles 表的列对应；imageJson 是 imgUrl 列中的 JSON 数组文本，clicked 已读为"1"
 */
public class AppInfo {
	private String id;
	private String title;
	private String[] imageUrls;
	private String imageJson;
	/**
	 * MainDataTask parses this with Long.parseLong, so it must hold decimal digits.
	 */
	private String code;
	private String articleId;
	private String pubDate;
	private String author;
	private String clicked;

	public AppInfo() {
	}

	/**
	 * imageJson is not set here; parseArticles fills it after construction.
	 */
	public AppInfo(String id, String title, String[] imageUrls, String code,
			String articleId, String pubDate, String author, String clicked) {
		this.id = id;
		this.title = title;
		this.imageUrls = imageUrls;
		this.code = code;
		this.articleId = articleId;
		this.pubDate = pubDate;
		this.author = author;
		this.clicked = clicked;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the stored array itself, so a caller's changes show in this object.
	 */
	public String[] getImageUrls() {
		return imageUrls;
	}

	public String getImageJson() {
		return imageJson;
	}

	public void setImageJson(String imageJson) {
		this.imageJson = imageJson;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getClicked() {
		return clicked;
	}

	public void setClicked(String clicked) {
		this.clicked = clicked;
	}
}
