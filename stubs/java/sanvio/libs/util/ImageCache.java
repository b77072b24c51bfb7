// Replaces the private helper library sanvio.libs (no registry serves it): a memory cache of bitmaps.
package sanvio.libs.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Keeps decoded bitmaps by key, up to an eighth of the heap.
 */
public class ImageCache {
	private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public Bitmap get(String key) {
		return mCache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		mCache.put(key, bitmap);
	}
}
