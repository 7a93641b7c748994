// Stand-in for the app's bitmap cache: an LRU cache that cleanMost empties down to a quarter.
package com.weltetia.jdsdk.utils.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

public class GlobalImageCache {
    private static final BitmapCache CACHE = new BitmapCache(32);

    public static BitmapCache getLruBitmapCache() {
        return CACHE;
    }

    public static class BitmapCache extends LruCache<String, Bitmap> {
        BitmapCache(int maxEntries) {
            super(maxEntries);
        }

        public void cleanMost() {
            trimToSize(size() / 4);
        }
    }
}
