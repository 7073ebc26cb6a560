/*
 * loadThumbnail tags the view with the path and serves a cached bitmap at once. Otherwise it
 * queues ThumbnailUtils work on a pool of two threads, stores the result in the shared LruCache
 * and posts it back to the main thread. A path that yields no thumbnail is neither cached nor
 * shown.
 */
package gora.studio.maxplayer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes video thumbnails off the main thread and keeps them by path. Rows are recycled, so a
 * thumbnail is set only if its view still shows the same path.
 */
public class ImageLoader {

	private final LruCache<String, Bitmap> cache;
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		// The budget is one sixteenth of the heap limit in bytes, matched by sizeOf counting
		// bytes: a 256 MB limit allows 16 MB of bitmaps before the least recently used are
		// dropped.
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 16)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public void loadThumbnail(final String path, final ImageView imageView) {
		// The tag is set before the cache check, even on a hit, so an older request for this
		// recycled view no longer matches.
		imageView.setTag(path);
		Bitmap cached = cache.get(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
				if (thumbnail == null)
					return;
				cache.put(path, thumbnail);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(imageView.getTag()))
							imageView.setImageBitmap(thumbnail);
					}
				});
			}
		});
	}
}
