/*
 * Shows network images in ImageViews through one shared instance. DisplayImage records the wanted
 * address per view, serves from the memory cache when it can, and otherwise shows the placeholder
 * and queues getBitmap on a five-thread pool. getBitmap reads the file cache or downloads into it,
 * and decodeFile shrinks the result. The bitmap is then cached in memory and posted to the main
 * thread, where it is shown only if the view still wants that address.
 */
package com.quarelix.hzt.wyn.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.quarelix.hzt.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：内存缓存加应用缓存目录下的文件缓存，后台线程下载，主线程显示；
 * 加载期间显示占位图 ic_pic_non。复用的 ImageView 只显示最后一次请求的图片。
 */
public class ImageLoader {

	/**
	 * Created lazily by getInstances; every caller shares the same caches and thread pool.
	 */
	private static ImageLoader instance;
	// 解码后图片的最长边不超过这个值
	private static final int MAX_SIZE = 800;

	/**
	 * Sized in bytes, because sizeOf below returns each bitmap's byte count.
	 */
	private final LruCache<String, Bitmap> memoryCache;
	private final File cacheDir;
	/**
	 * At most five downloads or decodes run at once; further requests wait in the pool's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(5);
	private final Handler handler = new Handler(Looper.getMainLooper());
	// 每个 ImageView 当前要显示的地址
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	/**
	 * The context is used only to locate the cache directory, so no context is kept in the
	 * singleton.
	 */
	private ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
		// 内存缓存用最大内存的1/8
		memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Bytes per row times rows, so the cache limit counts real memory rather than
				// entries.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	/**
	 * Synchronized so two threads calling at once cannot create two loaders.
	 */
	public static synchronized ImageLoader getInstances(Context context) {
		if (instance == null) {
			Context app = context.getApplicationContext();
			instance = new ImageLoader(app != null ? app : context);
		}
		return instance;
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded first, even on a cache hit, so a pending download for an older address sees
		// that the view has moved on.
		imageViews.put(imageView, url);
		// A null address skips the cache lookup, since LruCache does not accept null keys.
		Bitmap bitmap = url == null ? null : memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// The placeholder replaces any previous image at once, so a reused view never shows a
		// stale picture while loading.
		imageView.setImageResource(R.drawable.ic_pic_non);
		// Null or blank addresses leave the placeholder and start no download.
		if (url == null || url.trim().length() == 0) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Runs on a pool thread, because getBitmap may do disk and network work.
				final Bitmap bmp = getBitmap(url);
				if (bmp != null) {
					// A failed load is not cached, so the next request for the same address tries
					// again.
					memoryCache.put(url, bmp);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 这个 ImageView 已经换了别的地址时不显示
						if (bmp != null && url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bmp);
						}
					}
				});
			}
		});
	}

	/** 先读文件缓存，没有再下载到文件缓存 */
	private Bitmap getBitmap(String url) {
		// The cache file is named by the address's hash code, so the same address finds the same
		// file on later runs.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		Bitmap bitmap = decodeFile(file);
		if (bitmap != null) {
			return bitmap;
		}
		// The download goes to a temporary file and is renamed only after it completes, so a
		// half-written file is never decoded as a cached image.
		File tmp = new File(cacheDir, file.getName() + ".tmp");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200 gives null, so the view keeps the placeholder.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			tmp.renameTo(file);
			bitmap = decodeFile(file);
			// 不是图片的文件不留在缓存里
			if (bitmap == null) {
				file.delete();
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the partial temporary file is removed.
			tmp.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 按比例缩小解码，文件不存在或不是图片返回 null */
	private static Bitmap decodeFile(File file) {
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// This pass reads only the width and height and allocates no pixels.
		BitmapFactory.decodeFile(file.getPath(), o);
		int scale = 1;
		// The scale doubles until both sides fit in MAX_SIZE. For 3000 by 2000 pixels, scale 2
		// leaves 1500, which is over 800, and scale 4 leaves 750 by 500, so 4 is used. An
		// unreadable file reports negative bounds, so the loop does not run and the decode below
		// returns null.
		while (o.outWidth / scale > MAX_SIZE || o.outHeight / scale > MAX_SIZE) {
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getPath(), o2);
	}
}
