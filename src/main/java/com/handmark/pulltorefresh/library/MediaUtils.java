package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lib.cache.disk.ImageCache;

/**
 * 分享、文件复制与图片加载
 */
public final class MediaUtils {

	/** 通过选择器分享文字 */
	public static void shareText(Context context, String subject, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		// Subject and url are joined with no separator.
		intent.putExtra(Intent.EXTRA_TEXT, subject + url);
		Intent chooser = Intent.createChooser(intent, subject);
		// NEW_TASK lets a non-Activity context start the chooser.
		chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	/** 复制文件 */
	public static void copyFile(File source, File dest) {
		try {
			// Parent directories are created first. Any failure is printed, and the method returns
			// normally.
			dest.getParentFile().mkdirs();
			try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
				byte[] buffer = new byte[4096];
				int length;
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 下载图片，失败时 null */
	public static Bitmap downloadBitmap(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			InputStream in = connection.getInputStream();
			// decodeStream gives null for data that is not an image, and that null is returned.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			connection.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void loadImage(ImageCache imageCache, ImageView imageView, String key, String url) {
		loadImage(imageCache, imageView, key, url, null);
	}

	/**
	 * 显示缓存中 key 的图片；没有则在后台下载 url，存入缓存后显示
	 */
	public static void loadImage(final ImageCache imageCache, final ImageView imageView, final String key,
			final String url, Context context) {
		// The cache is checked on the calling thread; only a miss starts a download.
		Bitmap cached = imageCache.getAsBitmap(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// With no url and no cached image, the view is left as it was.
		if (url == null) {
			return;
		}
		new Thread() {
			public void run() {
				final Bitmap bitmap = downloadBitmap(url);
				if (bitmap == null) {
					return;
				}
				// Stored under key, not url, so the next call with the same key hits the cache
				// whatever url it passes.
				imageCache.put(key, bitmap);
				// setImageBitmap must run on the view's thread, hence post.
				imageView.post(new Runnable() {
					public void run() {
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		}.start();
	}
}
