package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenvivio.client.api.ArticleApi;

import java.io.File;

import lib.cache.disk.ImageCache;

import org.json.JSONObject;

/**
 * 缓存文件工具
 */
public final class CacheFileUtils {

	/** 删除目录下的所有文件 */
	public static void clearDirectory(String path) {
		// listFiles is null when path is missing or not a directory, and then nothing is deleted.
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Contents go first because File.delete fails on a non-empty directory. The directory
			// at path itself is kept.
			if (file.isDirectory()) {
				clearDirectory(file.getPath());
			}
			file.delete();
		}
	}

	/**
	 * 后台取启动图广告：图片存为 "firstadimage"（下次启动显示），链接存为 "firstadlink"
	 */
	public static void preloadAds(final Context context, final ImageCache imageCache, final String clientId) {
		// Runs on a plain thread. The link is stored only together with a loaded image, so the two
		// keys change together, and a failed fetch keeps the previous ad.
		new Thread() {
			public void run() {
				JSONObject ad = new ArticleApi().fetchSplashAd(context, clientId);
				if (ad == null) {
					return;
				}
				Bitmap bitmap = MediaUtils.downloadBitmap(ad.optString("imgUrl"));
				if (bitmap != null) {
					imageCache.put("firstadimage", bitmap);
					imageCache.put("firstadlink", ad.optString("link"));
				}
			}
		}.start();
	}
}
