/*
 * Stand-in for the article server, which can't be had: a small HTTP server on this machine that
 * answers the calls of the app's api classes, computing each answer from its data (by default the
 * data file articles.json beside it). Images are small generated PNGs. Started by the tests and
 * by the Launch start; ApiConstants.BASE_URL is pointed at start()'s address.
 */
package articleserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ArticleServer {
	public static final int PAGE_SIZE = 10;

	/** ads {"1":bool,...}, articles (newest first), banner, apps, qrcode, splashad */
	public final JSONObject data;
	/** every request's path and query, in order */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	public final List<String> registered = Collections.synchronizedList(new ArrayList<String>());
	public final List<String> installed = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer http;
	private String base;

	public ArticleServer() throws Exception {
		InputStream in = ArticleServer.class.getResourceAsStream("/articles.json");
		data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		in.close();
	}

	/** starts on a free port of 127.0.0.1 and returns the base url, ending in / */
	public String start() throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		return base;
	}

	public void stop() {
		http.stop(0);
	}

	/** adds an article as the newest one */
	public void addArticle(String id, long code, String title) throws Exception {
		JSONObject article = new JSONObject().put("id", id).put("code", code).put("title", title)
				.put("author", "新作者").put("pubDate", "2026-12-10").put("imgUrl", new JSONArray().put("img/n" + id + ".png"))
				.put("content", "<p>" + title + "</p>").put("link", "http://www.fenvivio.com/article/" + id);
		JSONArray articles = data.getJSONArray("articles");
		JSONArray updated = new JSONArray().put(article);
		for (int i = 0; i < articles.length(); i++) {
			updated.put(articles.get(i));
		}
		data.put("articles", updated);
	}

	/** marks an article's text as changed at the given code */
	public void editArticle(String id, long atCode) throws Exception {
		find(id).put("edited", atCode);
	}

	private JSONObject find(String id) throws Exception {
		JSONArray articles = data.getJSONArray("articles");
		for (int i = 0; i < articles.length(); i++) {
			if (articles.getJSONObject(i).getString("id").equals(id)) {
				return articles.getJSONObject(i);
			}
		}
		return null;
	}

	private String abs(String url) {
		url = url.replace("{base}", base);
		return url.startsWith("http") ? url : base + url;
	}

	private void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath().substring(1);
			String query = exchange.getRequestURI().getRawQuery();
			requests.add(path + (query == null ? "" : "?" + query));
			Map<String, String> q = new HashMap<String, String>();
			if (query != null) {
				for (String pair : query.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
			}
			if (path.startsWith("img/")) {
				send(exchange, 200, "image/png", png(path));
				return;
			}
			Object body = answer(path, q);
			if (body == null) {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		}
	}

	private Object answer(String path, Map<String, String> q) throws Exception {
		JSONArray articles = data.getJSONArray("articles");
		switch (path) {
		case "ad":
			return new JSONObject().put("show", data.getJSONObject("ads").optBoolean(q.get("type")) ? "1" : "0");
		case "newest":
			return new JSONObject().put("code", articles.length() == 0 ? "0" : articles.getJSONObject(0).get("code").toString());
		case "articles": {
			long code = Long.parseLong(q.get("code"));
			String type = q.get("type");
			JSONArray list = new JSONArray();
			JSONArray update = new JSONArray();
			for (int i = 0; i < articles.length(); i++) {
				JSONObject a = articles.getJSONObject(i);
				long c = a.getLong("code");
				boolean take = "0".equals(type) ? list.length() < PAGE_SIZE
						: "1".equals(type) ? c > code : c < code && list.length() < PAGE_SIZE;
				if (take) {
					JSONObject row = new JSONObject(a.toString());
					row.remove("content");
					list.put(row);
				} else if ("1".equals(type) && a.optLong("edited") > code) {
					update.put(a.getString("id"));
				}
			}
			return new JSONObject().put("list", list).put("update", update);
		}
		case "article": {
			JSONObject a = find(q.get("id"));
			return a == null ? null : new JSONObject(a.toString()).put("content", a.getString("content").replace("{base}", base));
		}
		case "banner": {
			JSONObject b = new JSONObject(data.getJSONObject("banner").toString());
			return b.put("imgUrl", abs(b.getString("imgUrl"))).put("link", abs(b.getString("link")));
		}
		case "helper": {
			JSONArray apps = data.getJSONArray("apps");
			JSONArray list = new JSONArray();
			for (int i = 0; i < apps.length(); i++) {
				JSONObject app = new JSONObject(apps.getJSONObject(i).toString());
				if (app.getString("type").equals(q.get("type"))) {
					list.put(app.put("id", abs(app.getString("id"))).put("imageUrl", abs(app.getString("imageUrl"))));
				}
			}
			return list;
		}
		case "qrcode":
			return new JSONObject().put("url", abs(data.getString("qrcode")));
		case "splashad": {
			JSONObject ad = data.getJSONObject("splashad");
			return new JSONObject().put("imgUrl", abs(ad.getString("imgUrl"))).put("link", ad.getString("link"));
		}
		case "register":
			registered.add(q.get("clientId"));
			return new JSONObject().put("userId", "u" + registered.size());
		case "installed":
			installed.add(q.get("appId") + " " + q.get("packageName"));
			return new JSONObject().put("result", "1");
		default:
			return null;
		}
	}

	/** a 16x16 PNG whose colour comes from its name */
	private static byte[] png(String name) throws Exception {
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		Color color = new Color(name.hashCode() & 0xFFFFFF);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws Exception {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
