/*
 * Wraps another ImageCache so that storing a bitmap first evicts one existing entry whose key the
 * comparator treats as equal to the new key. get, remove, clear and keys pass straight through to
 * the wrapped cache.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

public class ComparatorBitmapCache implements ImageCache {
    private final Comparator<String> comparator;
    private final ImageCache delegate;

    public ComparatorBitmapCache(ImageCache delegate, Comparator<String> comparator) {
        this.delegate = delegate;
        this.comparator = comparator;
    }

    @Override
    public boolean put(String key, Bitmap bitmap) {
        // The key scan and the removal are locked on the wrapped cache, so they run as one step
        // for any code that also synchronizes on it.
        synchronized (this.delegate) {
            // drop the first cached entry whose key the comparator treats as equal
            String matchedKey = null;
            Iterator<String> i = this.delegate.keys().iterator();
            while (i.hasNext()) {
                String candidate = i.next();
                // Only the first key that compares equal is removed, so if several keys match, the
                // others stay cached.
                if (this.comparator.compare(key, candidate) != 0)
                    continue;
                matchedKey = candidate;
                break;
            }
            if (matchedKey != null)
                this.delegate.remove(matchedKey);
        }
        // The put itself is outside the lock, and the wrapped cache's result is returned
        // unchanged.
        return this.delegate.put(key, bitmap);
    }

    @Override
    public Bitmap get(String key) {
        return this.delegate.get(key);
    }

    @Override
    public Bitmap remove(String key) {
        return this.delegate.remove(key);
    }

    @Override
    public void clear() {
        this.delegate.clear();
    }

    @Override
    public Collection<String> keys() {
        return this.delegate.keys();
    }
}
