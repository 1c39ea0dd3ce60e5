/*
 * Stand-in for the disk cache library the app was built with: a small key/value cache of
 * strings and bitmaps, one file per key under the app's cache dir.
 */
package lib.cache.disk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class ImageCache {
	private static final Map<String, ImageCache> caches = new HashMap<String, ImageCache>();
	private final File dir;

	private ImageCache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static synchronized ImageCache get(Context context) {
		File dir = new File(context.getCacheDir(), "ImageCache");
		ImageCache cache = caches.get(dir.getPath());
		if (cache == null) {
			cache = new ImageCache(dir);
			caches.put(dir.getPath(), cache);
		}
		return cache;
	}

	private File file(String key) {
		return new File(dir, Integer.toHexString(key.hashCode()));
	}

	public void put(String key, String value) {
		write(key, value.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	public String get(String key) {
		byte[] data = read(key);
		return data == null ? null : new String(data, java.nio.charset.StandardCharsets.UTF_8);
	}

	public void put(String key, Bitmap bitmap) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		write(key, out.toByteArray());
	}

	public Bitmap getAsBitmap(String key) {
		byte[] data = read(key);
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public boolean remove(String key) {
		return file(key).delete();
	}

	public void clear() {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	private synchronized void write(String key, byte[] data) {
		try {
			dir.mkdirs();
			OutputStream out = new FileOutputStream(file(key));
			out.write(data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private synchronized byte[] read(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(f);
			byte[] data = new byte[(int) f.length()];
			int off = 0;
			int n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
				off += n;
			}
			in.close();
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
