/*
 * Stores files in a DiskLruCache keyed by the hashed url, with one value per entry at index 0.
 * Reads open a snapshot only to get the file and then close it. Writes stream into an editor, then
 * commit when the copy succeeds or abort when it fails, so a failed write leaves nothing behind.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 有大小和文件数上限的磁盘缓存（基于DiskLruCache），上限为0表示不限。缓存目录打不开时用备用目录。
 */
public class LimitedDiskCache implements DiskCache {

    private static final int BUFFER_SIZE = 32 * 1024;

    private final DiskLruCache cache;
    private final StringHasher hasher;

    public LimitedDiskCache(File cacheDir, File reserveCacheDir, StringHasher hasher, long maxSize, int maxFileCount)
            throws IOException {
        this.hasher = hasher;
        // A limit of zero or less means no limit. For example, maxSize 0 becomes Long.MAX_VALUE,
        // and a file count of 0 becomes Integer.MAX_VALUE.
        long size = maxSize > 0 ? maxSize : Long.MAX_VALUE;
        int count = maxFileCount > 0 ? maxFileCount : Integer.MAX_VALUE;
        DiskLruCache opened;
        try {
            opened = DiskLruCache.open(cacheDir, 1, 1, size, count);
        } catch (IOException e) {
            // Without a reserve directory the open failure is rethrown. A failure to open the
            // reserve directory also propagates.
            if (reserveCacheDir == null) {
                throw e;
            }
            opened = DiskLruCache.open(reserveCacheDir, 1, 1, size, count);
        }
        this.cache = opened;
    }

    /**
     * @return 缓存的文件，没有缓存时为null
     */
    @Override
    public File getFile(String url) {
        CacheSnapshot snapshot = null;
        try {
            snapshot = cache.get(hasher.hash(url));
            // The file is returned after its snapshot is closed, so callers receive a path, not an
            // open stream.
            return snapshot == null ? null : snapshot.getFile(0);
        } catch (IOException e) {
            return null;
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
    }

    @Override
    public boolean saveStream(String url, InputStream inputStream, CacheOptions options) throws IOException {
        CacheEditor editor = cache.edit(hasher.hash(url));
        // A null editor makes the save report false without reading the stream.
        if (editor == null) {
            return false;
        }
        OutputStream os = new BufferedOutputStream(editor.newOutputStream(0), BUFFER_SIZE);
        boolean copied = false;
        try {
            copied = UnlimitedDiskCache.copy(inputStream, os, options);
        } finally {
            // The buffer is closed before commit so its bytes reach the file first. If copy
            // throws, copied stays false, so the edit is aborted before the exception propagates.
            os.close();
            if (copied) {
                editor.commit();
            } else {
                editor.abort();
            }
        }
        return copied;
    }

    @Override
    public boolean saveBitmap(String url, Bitmap data) throws IOException {
        CacheEditor editor = cache.edit(hasher.hash(url));
        if (editor == null) {
            return false;
        }
        OutputStream os = new BufferedOutputStream(editor.newOutputStream(0), BUFFER_SIZE);
        boolean saved = false;
        try {
            // Saved as lossless PNG, for which the quality value of 100 is ignored.
            saved = data.compress(Bitmap.CompressFormat.PNG, 100, os);
        } finally {
            os.close();
            if (saved) {
                editor.commit();
            } else {
                editor.abort();
            }
        }
        return saved;
    }
}
