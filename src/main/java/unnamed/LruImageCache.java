/*
 * Keeps bitmaps in an access-ordered map along with a running byte total. Each put adds the new
 * size, subtracts any replaced bitmap, and evicts from the least recently used end until the total
 * fits maxSize. All public methods are synchronized on the cache.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按最近使用淘汰的内存缓存，容量按图片占用的字节数计
 */
public class LruImageCache implements ImageCache {

    private final int maxSize;
    /**
     * The sum of sizeOf over the entries currently in the map, kept in step by put, remove, clear
     * and trimToSize.
     */
    private int size;
    /**
     * The true flag orders entries by access, so get moves an entry to the end and iteration
     * starts at the least recently used one.
     */
    private final LinkedHashMap<String, Bitmap> map = new LinkedHashMap<String, Bitmap>(0, 0.75f, true);

    public LruImageCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
    }

    @Override
    public synchronized Bitmap get(String url) {
        return map.get(url);
    }

    /**
     * 放入后从最久未用的一项开始淘汰，直到总大小不超过上限
     */
    @Override
    public synchronized boolean put(String url, Bitmap bitmap) {
        if (url == null || bitmap == null) {
            return false;
        }
        // Example with maxSize 100: holding a (60) and putting b (50) makes the size 110, so
        // trimToSize drops a and leaves 50. A bitmap larger than maxSize is evicted at once, yet
        // put still returns true.
        size += sizeOf(bitmap);
        Bitmap previous = map.put(url, bitmap);
        if (previous != null) {
            size -= sizeOf(previous);
        }
        trimToSize(maxSize);
        return true;
    }

    @Override
    public synchronized Bitmap remove(String key) {
        Bitmap previous = map.remove(key);
        if (previous != null) {
            size -= sizeOf(previous);
        }
        return previous;
    }

    @Override
    public synchronized void clear() {
        map.clear();
        size = 0;
    }

    @Override
    public synchronized Collection<String> keys() {
        // Returns a copy, so callers can iterate while the cache changes.
        return new ArrayList<String>(map.keySet());
    }

    private void trimToSize(int max) {
        while (size > max && !map.isEmpty()) {
            Map.Entry<String, Bitmap> eldest = map.entrySet().iterator().next();
            map.remove(eldest.getKey());
            size -= sizeOf(eldest.getValue());
        }
    }

    private static int sizeOf(Bitmap bitmap) {
        // Bytes per row times the number of rows.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
