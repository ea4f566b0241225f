/*
 * File-per-url image cache with no size limit. getFile maps a url to a hashed name in the main
 * directory or the reserve one. saveStream and saveBitmap write to a ".tmp" sibling and rename it
 * over the final file only on success. copy moves the stream in 32 KB blocks and lets CacheOptions
 * follow or stop it.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 不限大小的磁盘缓存：每个url一个文件，文件名由StringHasher生成。缓存目录不可用时用备用目录。
 */
public class UnlimitedDiskCache implements DiskCache {

    private static final int BUFFER_SIZE = 32 * 1024;
    private static final String TEMP_SUFFIX = ".tmp";

    private final File cacheDir;
    private final File reserveCacheDir;
    private final StringHasher hasher;

    public UnlimitedDiskCache(File cacheDir, File reserveCacheDir, StringHasher hasher) {
        this.cacheDir = cacheDir;
        this.reserveCacheDir = reserveCacheDir;
        this.hasher = hasher;
    }

    @Override
    public File getFile(String url) {
        File dir = cacheDir;
        // Falls back only when the main directory is missing, cannot be created, and the reserve
        // exists or can be made; otherwise the main directory is returned.
        if (!cacheDir.exists() && !cacheDir.mkdirs() && reserveCacheDir != null
                && (reserveCacheDir.exists() || reserveCacheDir.mkdirs())) {
            dir = reserveCacheDir;
        }
        return new File(dir, hasher.hash(url));
    }

    /**
     * 先写临时文件，写完再改名，写到一半的文件不会被当成缓存
     */
    @Override
    public boolean saveStream(String url, InputStream inputStream, CacheOptions options) throws IOException {
        File file = getFile(url);
        File tmp = new File(file.getAbsolutePath() + TEMP_SUFFIX);
        boolean saved = false;
        try {
            OutputStream os = new BufferedOutputStream(new FileOutputStream(tmp), BUFFER_SIZE);
            try {
                saved = copy(inputStream, os, options);
            } finally {
                os.close();
            }
        } finally {
            // Runs even when copy throws: saved is then false, so the partial temp file is deleted
            // before the exception propagates. A failed rename also counts as not saved.
            if (saved && !tmp.renameTo(file)) {
                saved = false;
            }
            if (!saved) {
                tmp.delete();
            }
        }
        return saved;
    }

    @Override
    public boolean saveBitmap(String url, Bitmap data) throws IOException {
        File file = getFile(url);
        File tmp = new File(file.getAbsolutePath() + TEMP_SUFFIX);
        OutputStream os = new BufferedOutputStream(new FileOutputStream(tmp), BUFFER_SIZE);
        boolean saved;
        try {
            // PNG is lossless, so the quality value 100 has no effect.
            saved = data.compress(Bitmap.CompressFormat.PNG, 100, os);
        } finally {
            os.close();
        }
        // Same rename-then-delete rule as saveStream after a normal compress.
        if (saved && !tmp.renameTo(file)) {
            saved = false;
        }
        if (!saved) {
            tmp.delete();
        }
        return saved;
    }

    /**
     * 复制整个流，每写一块回调一次进度；回调返回false时停止并返回false
     */
    static boolean copy(InputStream in, OutputStream out, CacheOptions options) throws IOException {
        // available() is only an estimate; 0 or less is passed on as -1, meaning the total is
        // unknown.
        int total = in.available();
        int current = 0;
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
            current += count;
            // With full reads, a stream reporting 102400 bytes gets calls at 32768, 65536, 98304
            // and 102400.
            if (options != null && !options.onBytesCopied(current, total > 0 ? total : -1)) {
                // Returns before the flush; the caller closes the stream and removes the temp
                // file.
                return false;
            }
        }
        out.flush();
        return true;
    }
}
