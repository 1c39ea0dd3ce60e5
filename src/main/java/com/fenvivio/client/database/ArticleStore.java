/*
 * Keeps the app's local SQLite data (article lists, article details, favorites, download records
 * and a user row) and converts rows to and from AppInfo, NoticeInfo and DownloadRecord objects.
 * Most methods build a DatabaseManager from the stored Context, call open, run one statement
 * through static DatabaseManager calls, and finish with DatabaseManager.closeAll. Tables come from
 * createTable, so it must run for a section before that table is read or written. List readers
 * turn the imgUrl JSON text into absolute image URLs, while single-row readers return the stored
 * JSON unchanged.
 */
package com.fenvivio.client.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fenvivio.client.R;
import com.fenvivio.client.util.ApiConstants;
import com.fenvivio.client.util.AppUtils;
import com.fenvivio.client.enums.ContentSection;
import com.fenvivio.client.enums.DownloadStatus;
import com.fenvivio.client.model.AppInfo;
import com.fenvivio.client.model.DownloadRecord;
import com.fenvivio.client.model.NoticeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;

public final class ArticleStore {
	/**
	 * Used to build every DatabaseManager and, in the article list readers, to read string
	 * resources and the root URL.
	 */
	private Context context;

	public ArticleStore(Context context) {
		this.context = context;
	}

	/**
	 * Stores one download row built from every field of the record. Returns 1 when a non-null
	 * record was handed to insert and 0 for null; the insert's own outcome is not checked.
	 */
	public final int insertDownloadInfo(DownloadRecord downloadRecord) {
		DatabaseManager databaseManager = new DatabaseManager(context);
		databaseManager.open();
		// 把数据放入ContentValue,以键值对的形式存放
		int i = 0;
		if (downloadRecord != null) {
			ContentValues values = new ContentValues();
			values.put("appId", downloadRecord.getAppId());
			values.put("packageName", downloadRecord.getPackageName());
			values.put("enqueueId", downloadRecord.getEnqueueId());
			// The fileName column holds the record's app name, and the readers below map it back
			// through setAppName.
			values.put("fileName", downloadRecord.getAppName());
			values.put("path", downloadRecord.getFilePath());
			values.put("url", downloadRecord.getUrl());
			values.put("downloadStatus", downloadRecord.getStatus());
			values.put("appIconUrl", downloadRecord.getIconUrl());
			values.put("appDownloadDate", downloadRecord.getDownloadDate());
			values.put("appSource", downloadRecord.getSource());

			DatabaseManager.insert("downloadlog", values);
			i = 1;
			DatabaseManager.closeAll();
		}
		return i;
	}

	/**
	 * 获取本地记录中最新或最后一条文章id
	 * 
	 * @param type
	 *            0:文章列表 1：收藏夹
	 * @return 本地最新或最后的文章id
	 */
	public final String getLastArticleId(AppInfo article, String type) {
		// For type "0" it returns the articleId of the articles row with the largest code below
		// the given article's code; for type "1", the favorites row with the largest id below the
		// given article's id. Example: codes 5, 8 and 12 with an article of code 12 yield the
		// articleId of the code-8 row. It returns null when no earlier row exists or the query
		// throws.
		DatabaseManager databaseManager = new DatabaseManager(context);
		databaseManager.open();
		String lastId = null;
		String where = null;
		String param = null;
		String orderBy = null;
		String table = "";
		if (type.equals("0")) {
			param = article.getCode();
			where = "code < ?";
			// Descending order puts the nearest smaller value first, so only the first row is
			// read.
			orderBy = "code desc";
			table = "articles";
		} else if (type.equals("1")) {
			param = article.getId();
			where = "id < ?";
			orderBy = "id desc";
			table = "favorites";
		}
		Cursor cursor = null;
		try {
			cursor = DatabaseManager.query(table,
					new String[] { "articleId" }, where,
					new String[] { param }, null, null, orderBy);
			if (cursor.moveToFirst()) {
				lastId = cursor.getString(cursor.getColumnIndexOrThrow("articleId"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseManager.closeAll();
		}
		return lastId;
	}

	/**
	 * Returns the download rows whose downloadStatus equals downloadStatus.toString(), ordered by
	 * enqueueId. It is synchronized on this ArticleStore, unlike the other methods. On a query
	 * error it returns the records read so far.
	 */
	public final synchronized List getDownloadsByStatus(
			DownloadStatus downloadStatus) {
		DatabaseManager databaseManager = new DatabaseManager(context);
		databaseManager.open();
		List<DownloadRecord> downloadList = new ArrayList<DownloadRecord>();
		Cursor cursor = null;
		try {
			cursor = DatabaseManager
					.query("downloadlog",
							new String[] { "id", "appId", "packageName",
									"enqueueId", "fileName", "path", "url",
									"downloadStatus", "appIconUrl",
									"appDownloadDate", "appSource" },
							"downloadStatus=?",
							new String[] { downloadStatus.toString() }, null,
							null, "enqueueId");
			// The id column is selected but never copied into the record.
			while (cursor.moveToNext()) {
				DownloadRecord record = new DownloadRecord();
				record.setAppId(cursor.getString(cursor
						.getColumnIndexOrThrow("appId")));
				record.setPackageName(cursor.getString(cursor
						.getColumnIndexOrThrow("packageName")));
				record.setEnqueueId(cursor.getString(cursor
						.getColumnIndexOrThrow("enqueueId")));
				record.setAppName(cursor.getString(cursor
						.getColumnIndexOrThrow("fileName")));
				record.setFilePath(cursor.getString(cursor
						.getColumnIndexOrThrow("path")));
				record.setUrl(cursor.getString(cursor
						.getColumnIndexOrThrow("url")));
				record.setStatus(cursor.getString(cursor
						.getColumnIndexOrThrow("downloadStatus")));
				record.setIconUrl(cursor.getString(cursor
						.getColumnIndexOrThrow("appIconUrl")));
				record.setDownloadDate(cursor.getString(cursor
						.getColumnIndexOrThrow("appDownloadDate")));
				record.setSource(cursor.getString(cursor
						.getColumnIndexOrThrow("appSource")));
				downloadList.add(record);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseManager.closeAll();
		}
		return downloadList;
	}

	/**
	 * 获取指定区间（主键）的文章。
	 * 
	 * @param start
	 *            开始ID
	 * @param end
	 *            结束ID
	 * @return 文章列表
	 */
	public final List getArticlesBetween(String start, String end) {
		// BETWEEN is inclusive, so start "3" and end "7" return ids 3 through 7, reordered by code
		// from high to low rather than by id.
		List<AppInfo> articles = new ArrayList<AppInfo>();
		DatabaseManager databaseManager = new DatabaseManager(context);
		databaseManager.open();
		Cursor cursor = null;
		try {
			cursor = DatabaseManager.query("articles",
					new String[] { "id", "articleId", "title", "code",
							"imgUrl", "pubDate", "author", "clicked" },
					"id between ? and ?", new String[] { start, end }, null,
					null, "code desc");

			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
				String articleId = cursor.getString(cursor.getColumnIndexOrThrow("articleId"));
				String code = cursor.getString(cursor.getColumnIndexOrThrow("code"));
				String pubDate = cursor.getString(cursor.getColumnIndexOrThrow("pubDate"));
				String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
				String imageJson = cursor.getString(cursor.getColumnIndexOrThrow("imgUrl"));
				String author = cursor.getString(cursor.getColumnIndexOrThrow("author"));
				String clicked = cursor.getString(cursor.getColumnIndexOrThrow("clicked"));
				// imgUrl holds a JSON array of image strings. A row whose value is not JSON array
				// text throws, ends the loop through the catch below, and leaves only the earlier
				// rows in the result.
				JSONArray jsonArray = new JSONArray(imageJson);
				List<String> urls =new ArrayList<String>();
				for (int i = 0; i < jsonArray.length(); i++) {
					String url = jsonArray.getString(i);
					// Strings that match this pattern (an optional http or https scheme, then a
					// word.word host and optional plain word path segments) are kept as they are.
					// Others, such as "/upload/a.jpg", which begins with a slash, fail the match
					// and get a host prefix.
					if(Pattern.matches("(https?://(w{3}\\.)?)?\\w+\\.\\w+(\\.[a-zA-Z]+)*(:\\d{1,5})?(/\\w*)*(\\??(.+=.*)?(&.+=.*)?)?", url)){
						urls.add(url);
					}else{
						// With useZoneHost set, the prefix is the zone_fm string resource
						// formatted with zone_name; otherwise it is AppUtils.getRootUrl(context,
						// false).
						if(ApiConstants.useZoneHost == true){
							String defaultUrl = String.format(context.getString(R.string.zone_fm), context.getString(R.string.zone_name));
							urls.add(defaultUrl+url);
						}else{
							urls.add(AppUtils.getRootUrl(context, false).concat(url));
						}
					}
				}
				// Each JSON entry adds exactly one URL, so the array sized to jsonArray.length()
				// is filled completely.
				AppInfo app = new AppInfo(id, title,urls.toArray(new String[jsonArray.length()]),
						code, articleId, pubDate, author, clicked);
				articles.add(app);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseManager.closeAll();
		}
		return articles;
	}

	/**
	 * Only articles, articledetail and downloadlog are dropped. The favorites and user tables and
	 * their rows stay in place.
	 */
	public final void dropTables() {
		DatabaseManager databaseManager = new DatabaseManager(context);
		databaseManager.open();
		DatabaseManager.execSql("DROP TABLE IF EXISTS articles");
		DatabaseManager.execSql("DROP TABLE IF EXISTS articledetail");
		DatabaseManager.execSql("DROP TABLE IF EXISTS downloadlog");
		DatabaseManager.closeAll();
	}

	public final void insertArticleDetail(NoticeInfo article) {
		DatabaseManager databaseManager = new DatabaseManager(context);
		databaseManager.open();
		ContentValues values = new ContentValues();
		values.put("articleId", article.getArticleId());
		values.put("title", article.getTitle());
		values.put("content", article.getContent());
		values.put("link", article.getLink());
		values.put("pubDate", article.getPubDate());
		values.put("author", article.getAuthor());
		DatabaseManager.insert("articledetail", values);
		DatabaseManager.closeAll();
	}

	/**
	 * CREATE TABLE IF NOT EXISTS makes repeat calls for the same section harmless.
	 */
	public final void createTable(ContentSection contentSection) {
		DatabaseManager databaseManager = new DatabaseManager(context);
		databaseManager.open();
		String createString = null;
		switch (contentSection) {
		case ARTICLES:
			createString = "CREATE TABLE IF NOT EXISTS articles(id INTEGER PRIMARY KEY AUTOINCREMENT, articleId VARCHAR, title VARCHAR, code INTEGER, imgUrl VARCHAR ,pubDate VARCHAR,author VARCHAR,clicked VARCHAR)";
			break;
		case ARTICLEDETAIL:
			createString = "CREATE TABLE IF NOT EXISTS articledetail(id INTEGER PRIMARY KEY AUTOINCREMENT,articleId VARCHAR,author VARCHAR,title VARCHAR, content TEXT, link VARCHAR ,pubDate VARCHAR)";
			break;
		case FAVORITES:
			// favorites repeats the articles column layout, which lets addFavorite copy an article
			// row's fields straight across.
			createString = "CREATE TABLE IF NOT EXISTS favorites(id INTEGER PRIMARY KEY AUTOINCREMENT, articleId VARCHAR, title VARCHAR, code INTEGER, imgUrl VARCHAR ,pubDate VARCHAR,author VARCHAR,clicked VARCHAR)";
			break;
		case DOWNLOADLOG:
			createString = "CREATE TABLE IF NOT EXISTS downloadlog(id INTEGER PRIMARY KEY AUTOINCREMENT,appId VARCHAR,packageName VARCHAR,enqueueId VARCHAR,fileName VARCHAR, url VARCHAR,path VARCHAR, downloadStatus VARCHAR, appIconUrl VARCHAR, appDownloadDate VARCHAR, appSource VARCHAR)";
			break;
		case USER:
			// The user table has no primary key, so repeated insertUser calls add more rows rather
			// than replacing one.
			createString = "CREATE TABLE IF NOT EXISTS user(imei VARCHAR,appId VARCHAR,userId VARCHAR)";
			break;
		default:
			break;
		}
		DatabaseManager.execSql(createString);
		DatabaseManager.closeAll();
	}

	/**
	 * The argument is used as the whole WHERE clause with no bound arguments, so any values must
	 * already be written into it.
	 */
	public final void deleteArticles(String sql) {
		DatabaseManager dbManager = new DatabaseManager(context);
		dbManager.open();
		try {
			DatabaseManager.delete("articles", sql, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeAll();
		}
	}

	public final void insertUser(String IMEI, String USERID, String APPID) {
		DatabaseManager databaseManager = new DatabaseManager(context);
		databaseManager.open();
		ContentValues values = new ContentValues();
		values.put("imei", IMEI);
		values.put("userId", USERID);
		values.put("appId", APPID);
		DatabaseManager.insert("user", values);
		DatabaseManager.closeAll();
	}

	/**
	 * 插入多条数据
	 * 
	 * @param menus
	 */
	public final void insertArticles(List articles) {
		Iterator iterator = articles.iterator();
		while (iterator.hasNext()) {
			AppInfo article = (AppInfo) iterator.next();
			try {
				// A separate DatabaseManager is opened and closed for every article instead of
				// once per list.
				DatabaseManager databaseManager = new DatabaseManager(context);
				databaseManager.open();
				// 把数据放入ContentValue,以键值对的形式存放
				ContentValues values = new ContentValues();
				values.put("articleId", article.getArticleId());
				values.put("title", article.getTitle());
				values.put("code", article.getCode());
				// The image list is stored as the article's JSON text, which the list readers
				// parse back into URLs.
				values.put("imgUrl", article.getImageJson());
				values.put("pubDate", article.getPubDate());
				values.put("author", article.getAuthor());
				// Every new article starts with clicked "0"; markArticleClicked later sets it to
				// "1".
				values.put("clicked", "0");
				DatabaseManager
						.insert("articles", values);
				DatabaseManager.closeAll();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 根据文章id获取指定的文章。
	 */
	public final AppInfo getArticle(String id, String type) {
		// Looks up a row by its articleId (not its id column) in articles for type "0" or
		// favorites for type "1". It returns null when nothing matches, and imgUrl comes back as
		// raw JSON through setImageJson with no URL prefixing.
		DatabaseManager databaseManager = new DatabaseManager(context);
		databaseManager.open();
		String table = "";
		if (type.equals("0")) {
			table = "articles";
		} else if (type.equals("1")) {
			table = "favorites";
		}

		Cursor cursor = null;
		AppInfo article = null;
		try {
			cursor = DatabaseManager.queryFirstDistinct(table,
					new String[] { "id", "articleId", "title", "code",
							"imgUrl", "pubDate", "author", "clicked" },
					"articleId=?", new String[] { id }, null, null, null, null, true);
			if (cursor.moveToFirst()) {
				article = new AppInfo();
				article.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
				article.setArticleId(cursor.getString(cursor.getColumnIndexOrThrow("articleId")));
				article.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
				article.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
				article.setImageJson(cursor.getString(cursor.getColumnIndexOrThrow("imgUrl")));
				article.setPubDate(cursor.getString(cursor.getColumnIndexOrThrow("pubDate")));
				article.setAuthor(cursor.getString(cursor.getColumnIndexOrThrow("author")));
				article.setClicked(cursor.getString(cursor.getColumnIndexOrThrow("clicked")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseManager.closeAll();
		}
		return article;
	}

	/**
	 * Same row-to-AppInfo conversion as getArticlesBetween, applied to every article and sorted by
	 * code from high to low. On a parse or query error it returns the articles built so far.
	 */
	public final List getAllArticles() {
		List<AppInfo> articles = new ArrayList<AppInfo>();
		DatabaseManager databaseManager = new DatabaseManager(context);
		databaseManager.open();
		Cursor cursor = null;
		try {
			cursor = DatabaseManager.query("articles",
					new String[] { "id", "articleId", "title", "code",
							"imgUrl", "pubDate", "author", "clicked" }, null,
					null, null, null, "code desc");
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
				String articleId = cursor.getString(cursor.getColumnIndexOrThrow("articleId"));
				String code = cursor.getString(cursor.getColumnIndexOrThrow("code"));
				String pubDate = cursor.getString(cursor.getColumnIndexOrThrow("pubDate"));
				String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
				String imageJson = cursor.getString(cursor.getColumnIndexOrThrow("imgUrl"));
				String author = cursor.getString(cursor.getColumnIndexOrThrow("author"));
				String clicked = cursor.getString(cursor.getColumnIndexOrThrow("clicked"));
				JSONArray jsonArray = new JSONArray(imageJson);
				List<String> urls = new ArrayList<String>();
				// The root URL is read once per row, not once per image, and used for every
				// relative image string in that row.
				String rootUrl = AppUtils.getRootUrl(context, false);
				for (int i = 0; i < jsonArray.length(); i++) {
					String url = jsonArray.getString(i);
					if(Pattern.matches("(https?://(w{3}\\.)?)?\\w+\\.\\w+(\\.[a-zA-Z]+)*(:\\d{1,5})?(/\\w*)*(\\??(.+=.*)?(&.+=.*)?)?", url)){
						urls.add(url);
					}else{
						if(ApiConstants.useZoneHost == true){
							String defaultUrl = String.format(context.getString(R.string.zone_fm), context.getString(R.string.zone_name));
							urls.add(defaultUrl+url);
						}else{
							urls.add(rootUrl.concat(url));
						}
					}
				}
				AppInfo app = new AppInfo(id, title,urls.toArray(new String[jsonArray.length()]),
						code, articleId, pubDate, author, clicked);
				articles.add(app);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseManager.closeAll();
		}
		return articles;
	}

	/**
	 * 根据url修改下载记录中不为空的字段
	 */
	public final void updateDownloadInfo(DownloadRecord downloadRecord) {
		DatabaseManager databaseManager = new DatabaseManager(context);
		databaseManager.open();
		ContentValues values = new ContentValues();
		if (downloadRecord.getAppId() != null) {
			values.put("appId", downloadRecord.getAppId());
		}
		if (downloadRecord.getPackageName() != null) {
			values.put("packageName", downloadRecord.getPackageName());
		}
		if (downloadRecord.getEnqueueId() != null) {
			values.put("enqueueId", downloadRecord.getEnqueueId());
		}
		if (downloadRecord.getAppName() != null) {
			values.put("fileName", downloadRecord.getAppName());
		}
		if (downloadRecord.getFilePath() != null) {
			values.put("path", downloadRecord.getFilePath());
		}
		if (downloadRecord.getUrl() != null) {
			values.put("url", downloadRecord.getUrl());
		}
		if (downloadRecord.getStatus() != null) {
			values.put("downloadStatus", downloadRecord.getStatus());
		}
		if (downloadRecord.getIconUrl() != null) {
			values.put("appIconUrl", downloadRecord.getIconUrl());
		}
		if (downloadRecord.getDownloadDate() != null) {
			values.put("appDownloadDate",
					downloadRecord.getDownloadDate());
		}
		if (downloadRecord.getSource() != null) {
			values.put("appSource", downloadRecord.getSource());
		}
		DatabaseManager.update("downloadlog", values,
				"url=?", new String[] { downloadRecord.getUrl() });
		DatabaseManager.closeAll();
	}

	/**
	 * Sets clicked to "1" on every articles row carrying this articleId.
	 */
	public final void markArticleClicked(String sid) {
		DatabaseManager databaseManager = new DatabaseManager(context);
		databaseManager.open();
		ContentValues values = new ContentValues();
		values.put("clicked", "1");
		DatabaseManager.update("articles", values,
				"articleId=?", new String[] { sid });
		DatabaseManager.closeAll();
	}
	/**
	 * 获取详情页面
	 * */
	public final NoticeInfo getArticleDetail(String articleID) {
		// Returns the first articledetail row for the articleId, or null when there is none or the
		// query throws.
		DatabaseManager databaseManager = new DatabaseManager(context);
		databaseManager.open();
		Cursor cursor = null;
		NoticeInfo article = null;
		try {
			cursor = DatabaseManager.queryFirstDistinct(
					"articledetail",
					new String[] { "articleId", "title", "content", "link",
							"pubDate", "author" }, "articleId=?",
					new String[] { articleID }, null, null, null, null, true);
			if (cursor.moveToFirst()) {
				article = new NoticeInfo();
				article.setArticleId(cursor.getString(cursor.getColumnIndexOrThrow("articleId")));
				article.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
				article.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
				article.setLink(cursor.getString(cursor.getColumnIndexOrThrow("link")));
				article.setPubDate(cursor.getString(cursor.getColumnIndexOrThrow("pubDate")));
				article.setAuthor(cursor.getString(cursor.getColumnIndexOrThrow("author")));

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseManager.closeAll();
		}
		return article;
	}

	/**
	 * Favorites come back newest first, since AUTOINCREMENT ids only grow with each insert. Unlike
	 * the article lists, image strings are used exactly as stored with no host prefix, and clicked
	 * is neither selected nor set, so each AppInfo gets null for it.
	 */
	public final List getFavorites() {
		List<AppInfo> articles = new ArrayList<AppInfo>();
		DatabaseManager databaseManager = new DatabaseManager(context);
		databaseManager.open();
		Cursor cursor = null;
		try {
			cursor = DatabaseManager.query("favorites",
					new String[] { "id", "articleId", "title", "code",
							"imgUrl", "pubDate", "author" }, null, null, null,
					null, "id desc");
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
				String articleId = cursor.getString(cursor.getColumnIndexOrThrow("articleId"));
				String code = cursor.getString(cursor.getColumnIndexOrThrow("code"));
				String pubDate = cursor.getString(cursor.getColumnIndexOrThrow("pubDate"));
				String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
				String imageJson = cursor.getString(cursor.getColumnIndexOrThrow("imgUrl"));
				String author = cursor.getString(cursor.getColumnIndexOrThrow("author"));
				JSONArray jsonArray = new JSONArray(imageJson);
				List<String> urls = new ArrayList<String>();
				for (int i = 0; i < jsonArray.length(); i++) {
					String url = jsonArray.getString(i);
					urls.add(url);
				}
				AppInfo app = new AppInfo(id, title,urls.toArray(new String[jsonArray.length()]),
						code, articleId, pubDate, author, null);
				articles.add(app);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseManager.closeAll();
		}
		return articles;
	}

	/**
	 * 获取本地数据库下载列表
	 */
	public final List getAllDownloads() {
		// Reads every download row, ordered by enqueueId, through the same column-to-setter
		// mapping as getDownloadsByStatus but without a status filter.
		DatabaseManager databaseManager = new DatabaseManager(context);
		databaseManager.open();
		List<DownloadRecord> downloadList = new ArrayList<DownloadRecord>();
		Cursor cursor = null;
		try {
			cursor = DatabaseManager
					.query("downloadlog",
							new String[] { "id", "appId", "packageName",
									"enqueueId", "fileName", "path", "url",
									"downloadStatus", "appIconUrl",
									"appDownloadDate", "appSource" }, null,
							null, null, null, "enqueueId");
			while (cursor.moveToNext()) {
				DownloadRecord record = new DownloadRecord();
				record.setAppId(cursor.getString(cursor
						.getColumnIndexOrThrow("appId")));
				record.setPackageName(cursor.getString(cursor
						.getColumnIndexOrThrow("packageName")));
				record.setEnqueueId(cursor.getString(cursor
						.getColumnIndexOrThrow("enqueueId")));
				record.setAppName(cursor.getString(cursor
						.getColumnIndexOrThrow("fileName")));
				record.setFilePath(cursor.getString(cursor
						.getColumnIndexOrThrow("path")));
				record.setUrl(cursor.getString(cursor
						.getColumnIndexOrThrow("url")));
				record.setStatus(cursor.getString(cursor
						.getColumnIndexOrThrow("downloadStatus")));
				record.setIconUrl(cursor.getString(cursor
						.getColumnIndexOrThrow("appIconUrl")));
				record.setDownloadDate(cursor.getString(cursor
						.getColumnIndexOrThrow("appDownloadDate")));
				record.setSource(cursor.getString(cursor
						.getColumnIndexOrThrow("appSource")));
				downloadList.add(record);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseManager.closeAll();
		}
		return downloadList;
	}

	/**
	 * Removes every articledetail row with this articleId, so duplicates left by repeated
	 * insertArticleDetail calls go together.
	 */
	public final void deleteArticleDetail(String articleId) {
		DatabaseManager databaseManager = new DatabaseManager(context);
		databaseManager.open();
		DatabaseManager.delete("articledetail",
				"articleId=?", new String[] { articleId });
		DatabaseManager.closeAll();
	}

	/**
	 * True only when the first user row has a non-null imei. An empty table, a null imei in that
	 * row, or a query error all give false.
	 */
	public final boolean hasUser() {
		DatabaseManager databaseManager = new DatabaseManager(context);
		databaseManager.open();
		Cursor cursor = null;
		String userId = null;
		try {
			cursor = DatabaseManager.queryFirstDistinct(
					"user", new String[] { "imei","userId",
							"appId" }, null, null, null, null, null, null, true);
			if (cursor.moveToFirst()) {
				userId = cursor.getString(cursor.getColumnIndexOrThrow("imei"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseManager.closeAll();
		}
		return userId != null;
	}

	/**
	 * True when any favorites row carries this articleId. A query error is printed and reported as
	 * false.
	 */
	public final boolean isFavorite(String id) {
		DatabaseManager databaseManager = new DatabaseManager(context);
		databaseManager.open();
		Cursor cursor = null;
		String articleId = null;
		try {
			cursor = DatabaseManager.queryFirstDistinct(
					"favorites",
					new String[] { "articleId" }, "articleId=?",
					new String[] { id }, null, null, null, null, true);
			if (cursor.moveToFirst()) {
				articleId = cursor.getString(cursor.getColumnIndexOrThrow("articleId"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseManager.closeAll();
		}
		return articleId != null;
	}

	/**
	 * Copies an article into favorites. getArticle runs first, and it opens and closes its own
	 * DatabaseManager before this method opens another. When no article has this articleId, app is
	 * null and the call throws. Nothing checks for an existing favorite, so calling twice stores
	 * two rows; isFavorite can check beforehand.
	 */
	public final void addFavorite(String id) {
		AppInfo app = getArticle(id, "0");
		DatabaseManager databaseManager = new DatabaseManager(context);
		databaseManager.open();
		// 把数据放入ContentValue,以键值对的形式存放
		ContentValues values = new ContentValues();
		values.put("articleId", app.getArticleId());
		values.put("title", app.getTitle());
		values.put("code", app.getCode());
		values.put("imgUrl", app.getImageJson());
		values.put("pubDate", app.getPubDate());
		values.put("author", app.getAuthor());
		// clicked is not copied, so favorites rows keep it empty.
		DatabaseManager.insert("favorites", values);

		DatabaseManager.closeAll();
	}

	/**
	 * Deletes every favorites row with this articleId, including duplicates left by repeated
	 * addFavorite calls.
	 */
	public final void removeFavorite(String id) {
		DatabaseManager databaseManager = new DatabaseManager(context);
		databaseManager.open();
		DatabaseManager.delete("favorites",
				"articleId=?", new String[] { id });
		DatabaseManager.closeAll();
	}

	/**
	 * Like deleteArticles, the string is the complete WHERE clause for favorites with no bound
	 * arguments.
	 */
	public final void deleteFavorites(String sql) {
		DatabaseManager databaseManager = new DatabaseManager(context);
		databaseManager.open();
		try {
			DatabaseManager
					.delete("favorites", sql, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeAll();
		}
	}

	/**
	 * Returns the first download row with this url, or null. appDownloadDate is not selected, so
	 * the returned record's download date stays unset.
	 */
	public final DownloadRecord getDownloadByUrl(String url) {
		DatabaseManager databaseManager = new DatabaseManager(context);
		databaseManager.open();

		DownloadRecord record = null;
		Cursor cursor = null;
		try {
			cursor = DatabaseManager.queryFirstDistinct(
					"downloadlog", new String[] { "id",
							"appId", "packageName", "enqueueId", "fileName",
							"path", "url", "downloadStatus", "appIconUrl", "appSource" },
					"url=?", new String[] { url }, null, null, null, null, true);
			if (cursor.moveToFirst()) {
				record = new DownloadRecord();

				record.setAppId(cursor.getString(cursor
						.getColumnIndexOrThrow("appId")));
				record.setPackageName(cursor.getString(cursor
						.getColumnIndexOrThrow("packageName")));
				record.setEnqueueId(cursor.getString(cursor
						.getColumnIndexOrThrow("enqueueId")));
				record.setAppName(cursor.getString(cursor
						.getColumnIndexOrThrow("fileName")));
				record.setFilePath(cursor.getString(cursor
						.getColumnIndexOrThrow("path")));
				record.setUrl(cursor.getString(cursor
						.getColumnIndexOrThrow("url")));
				record.setStatus(cursor.getString(cursor
						.getColumnIndexOrThrow("downloadStatus")));
				record.setIconUrl(cursor.getString(cursor
						.getColumnIndexOrThrow("appIconUrl")));
				record.setSource(cursor.getString(cursor
						.getColumnIndexOrThrow("appSource")));

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseManager.closeAll();
		}
		return record;
	}

	/**
	 * Returns the first download row with this enqueueId, or null. Neither appDownloadDate nor
	 * appSource is selected, so both stay unset on the record.
	 */
	public final DownloadRecord getDownloadByEnqueueId(String enqueueId) {

		DatabaseManager databaseManager = new DatabaseManager(context);
		databaseManager.open();

		DownloadRecord record = null;
		Cursor cursor = null;
		try {
			cursor = DatabaseManager.queryFirstDistinct(
					"downloadlog", new String[] { "id",
							"appId", "packageName", "enqueueId", "fileName",
							"path", "url", "downloadStatus", "appIconUrl" },
					"enqueueId=?", new String[] { enqueueId }, null, null, null,
					null, true);
			if (cursor.moveToFirst()) {
				record = new DownloadRecord();

				record.setAppId(cursor.getString(cursor
						.getColumnIndexOrThrow("appId")));
				record.setPackageName(cursor.getString(cursor
						.getColumnIndexOrThrow("packageName")));
				record.setEnqueueId(cursor.getString(cursor
						.getColumnIndexOrThrow("enqueueId")));
				record.setAppName(cursor.getString(cursor
						.getColumnIndexOrThrow("fileName")));
				record.setFilePath(cursor.getString(cursor
						.getColumnIndexOrThrow("path")));
				record.setUrl(cursor.getString(cursor
						.getColumnIndexOrThrow("url")));
				record.setStatus(cursor.getString(cursor
						.getColumnIndexOrThrow("downloadStatus")));
				record.setIconUrl(cursor.getString(cursor
						.getColumnIndexOrThrow("appIconUrl")));

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseManager.closeAll();
		}
		return record;
	}
}
