package com.fenvivio.client.model;

/**
 * 文章详情，字段与 articledetail 表的列对应；content 是正文 html，link 是原文链接
 */
public class NoticeInfo {
	/**
	 * fetchArticleDetail fills these with optString, so a detail from the server has "" rather
	 * than null for absent fields.
	 */
	private String articleId;
	private String title;
	private String content;
	private String link;
	private String pubDate;
	private String author;

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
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
}
