/*
 * Writes one disk-cache entry. newOutputStream gives a stream per value that writes to that
 * value's dirty file, wrapped in an ErrorTrackingOutputStream. commit or abort then asks the cache
 * to complete the edit. When hasError is set, commit completes the edit as failed and removes the
 * key.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 磁盘缓存一项的写入句柄。写入出错时只置hasError，提交时这一项被删除。
 */
public final class CacheEditor {

    final DiskLruCache cache;
    final DiskLruCache.Entry entry;
    /**
     * 新建的项每个值都要写过才能提交
     */
    final boolean[] written;
    boolean hasError;

    CacheEditor(DiskLruCache cache, DiskLruCache.Entry entry) {
        this.cache = cache;
        this.entry = entry;
        // written is null for an entry that is already readable. Only a new entry needs every
        // value written before it can be committed.
        this.written = entry.readable ? null : new boolean[cache.valueCount];
    }

    /**
     * 第index个值的输出流，写入临时文件，提交后才替换原来的值
     */
    public OutputStream newOutputStream(int index) throws IOException {
        synchronized (cache) {
            // Only the editor currently attached to the entry may open streams; any other editor
            // gets IllegalStateException.
            if (entry.currentEditor != this) {
                throw new IllegalStateException();
            }
            if (!entry.readable) {
                written[index] = true;
            }
            File dirtyFile = entry.getDirtyFile(index);
            FileOutputStream out;
            try {
                out = new FileOutputStream(dirtyFile);
            } catch (FileNotFoundException e) {
                // 缓存目录可能被删掉了，重建后再试一次
                cache.directory.mkdirs();
                out = new FileOutputStream(dirtyFile);
            }
            return new ErrorTrackingOutputStream(this, out);
        }
    }

    /**
     * 提交写入；写入中出过错时删除这一项
     */
    public void commit() throws IOException {
        if (hasError) {
            // The edit is completed as unsuccessful first, and only then is the key removed.
            cache.completeEdit(this, false);
            cache.remove(entry.key);
        } else {
            cache.completeEdit(this, true);
        }
    }

    public void abort() throws IOException {
        cache.completeEdit(this, false);
    }
}
