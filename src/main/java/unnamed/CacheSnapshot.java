/*
 * Holds, for one cache key, the file, open input stream and length of each of its indexed values.
 * getFile exposes a value's file by index, and close quietly closes every stream it holds.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;

public final class CacheSnapshot implements Closeable {

    private final String key;
    private final long sequenceNumber;
    private final InputStream[] streams;
    private final long[] lengths;
    final DiskLruCache cache;
    private File[] files;

    CacheSnapshot(DiskLruCache cache, String key, long sequenceNumber, File[] files, InputStream[] streams, long[] lengths) {
        this.cache = cache;
        this.key = key;
        this.sequenceNumber = sequenceNumber;
        this.files = files;
        this.streams = streams;
        this.lengths = lengths;
    }

    /**
     * @return An internal File that holds the value of `index` for `key`.
     * */
    public File getFile(int index) {
        return files[index];
    }

    @Override
    public void close() {
        for (InputStream in : streams) {
            IoUtil.closeQuietly(in);
        }
    }
}
