package com.fenvivio.client.crypto;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把 html 中的 <img src> 下载到本地目录（文件名为地址的 MD5），并把 src 改为本地文件
 */
public final class ImageCacheProcessor {

	private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?src=[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

	private volatile boolean cancelled = false;

	/**
	 * Each distinct src starting with "http" is fetched once, and a file already on disk is reused
	 * without a request. Every occurrence of a fetched address in the html is replaced. After each
	 * image, message what 0 carries the progress text, e.g. "33%", "66%", "100%" for 3 images. The
	 * message is sent even when that image failed.
	 */
	public String cacheImages(Handler handler, String html, String dir) {
		List<String> sources = new ArrayList<String>();
		Matcher matcher = IMG_SRC.matcher(html);
		while (matcher.find()) {
			if (!sources.contains(matcher.group(1)) && matcher.group(1).startsWith("http")) {
				sources.add(matcher.group(1));
			}
		}
		for (int i = 0; i < sources.size() && !cancelled; i++) {
			String src = sources.get(i);
			File file = new File(dir, new Md5Hasher().hash(src));
			if (file.exists() || download(src, file)) {
				html = html.replace(src, "file://" + file.getPath());
			}
			handler.sendMessage(Message.obtain(handler, 0, (i + 1) * 100 / sources.size() + "%"));
		}
		return html;
	}

	/**
	 * Writes to name.part and renames only after the whole stream is read, so the final name never
	 * holds a partial image. A cancel stops the copy and returns false.
	 */
	private boolean download(String src, File file) {
		File part = new File(file.getPath() + ".part");
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(src).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(part)) {
				byte[] buffer = new byte[4096];
				int length;
				while ((length = in.read(buffer)) > 0 && !cancelled) {
					out.write(buffer, 0, length);
				}
			}
			return !cancelled && part.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			part.delete();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public void cancel() {
		cancelled = true;
	}
}
