package com.fenvivio.client.api;

import android.content.Context;

import com.fenvivio.client.model.AppInfo;
import com.fenvivio.client.model.NoticeInfo;
import com.fenvivio.client.util.ApiConstants;
import com.fenvivio.client.util.AppUtils;
import com.fenvivio.client.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文章服务器接口（HTTP GET，返回 JSON）。服务器不可达时返回 null / false。
 */
public class ArticleApi {

	/** 文章列表：第一页 */
	public static final String FIRST = "0";
	/** 文章列表：比 code 新的 */
	public static final String NEWER = "1";
	/** 文章列表：比 code 旧的一页 */
	public static final String OLDER = "2";

	/**
	 * Returns the body decoded as UTF-8 only for HTTP 200. Any other status, a timeout (5 s to
	 * connect, 10 s per read) or any exception gives null, so callers treat every failure as
	 * "server unreachable".
	 */
	static String get(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != 200) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
			in.close();
			return out.toString("utf-8");
		} catch (Exception e) {
			Logger.log("request failed: " + url + " " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	static String url(String base, String path, String... params) {
		StringBuilder sb = new StringBuilder(base).append(path).append('?');
		try {
			for (int i = 0; i + 1 < params.length; i += 2) {
				sb.append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "utf-8")).append('&');
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Null when the request fails or when the body is not a JSON object.
	 */
	static JSONObject getObject(String url) {
		String text = get(url);
		try {
			return text == null ? null : new JSONObject(text);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 广告位是否打开："1" 启动图，"2" 文章页底部，"3" 应用推荐
	 */
	public boolean reportAd(Context context, String clientId, String type) {
		// The ad slot opens only when "show" is exactly "1". A missing key or an unreachable
		// server keeps it closed.
		JSONObject json = getObject(url(ApiConstants.BASE_URL, "ad", "clientId", clientId, "type", type));
		return json != null && "1".equals(json.optString("show"));
	}

	public NoticeInfo fetchArticleDetail(Context context, String baseUrl, String id) {
		// Absent keys come back from optString as empty strings, so once the request succeeds no
		// field is null.
		JSONObject json = getObject(url(baseUrl, "article", "id", id));
		if (json == null) {
			return null;
		}
		NoticeInfo info = new NoticeInfo();
		info.setArticleId(json.optString("id"));
		info.setTitle(json.optString("title"));
		info.setContent(json.optString("content"));
		info.setLink(json.optString("link"));
		info.setPubDate(json.optString("pubDate"));
		info.setAuthor(json.optString("author"));
		return info;
	}

	/**
	 * 文章页底部推荐：stype, title, fileName, flowId, link, imgUrl
	 */
	public JSONObject fetchFirstDetail(Context context, String baseUrl, String type) {
		return getObject(url(baseUrl, "banner", "type", type));
	}

	/**
	 * 文章列表：{"list": [...], "update": [更新过的文章id]}
	 */
	public JSONObject fetchArticles(Context context, String clientId, String code, String type) {
		return getObject(url(ApiConstants.BASE_URL, "articles", "clientId", clientId, "code", code, "type", type));
	}

	public List parseArticles(Context context, JSONArray array) {
		List<AppInfo> list = new ArrayList<AppInfo>();
		String rootUrl = AppUtils.getRootUrl(context, false);
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			// An item without imgUrl gets an empty array, so its imageJson is "[]" rather than
			// null.
			JSONArray images = json.optJSONArray("imgUrl");
			if (images == null) {
				images = new JSONArray();
			}
			String[] urls = new String[images.length()];
			for (int j = 0; j < urls.length; j++) {
				String url = images.optString(j);
				urls[j] = Pattern.matches("https?://.*", url) ? url : rootUrl.concat(url);
			}
			AppInfo app = new AppInfo(json.optString("id"), json.optString("title"), urls,
					json.optString("code"), json.optString("id"), json.optString("pubDate"),
					json.optString("author"), "0");
			app.setImageJson(images.toString());
			list.add(app);
		}
		return list;
	}

	/** 服务器上最新文章的 code，不可达时 null */
	public String fetchNewestCode(Context context, String clientId) {
		JSONObject json = getObject(url(ApiConstants.BASE_URL, "newest", "clientId", clientId));
		// The null default keeps "no code in the reply" apart from an empty code.
		return json == null ? null : json.optString("code", null);
	}

	/** 注册客户端，返回用户id */
	public String register(Context context, String clientId) {
		JSONObject json = getObject(url(ApiConstants.BASE_URL, "register", "clientId", clientId));
		return json == null ? null : json.optString("userId", null);
	}

	/** 报告已安装的应用 */
	public boolean reportInstalled(Context context, String clientId, String appId, String packageName) {
		JSONObject json = getObject(url(ApiConstants.BASE_URL, "installed", "clientId", clientId,
				"appId", appId, "packageName", packageName));
		// Counts as reported only when the reply carries "result" equal to "1".
		return json != null && "1".equals(json.optString("result"));
	}

	/** 启动图广告：imgUrl, link */
	public JSONObject fetchSplashAd(Context context, String clientId) {
		return getObject(url(ApiConstants.BASE_URL, "splashad", "clientId", clientId));
	}
}
