/*
 * Contract for a bitmap cache keyed by URL string, with lookup, insert, single removal, key
 * listing and clearing.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Collection;

public interface ImageCache {

    public Bitmap remove(String key);

    public void clear();

    public Collection<String> keys();

    public Bitmap get(String url);

    public boolean put(String url, Bitmap bitmap);
}
