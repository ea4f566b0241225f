/*
 * Stores entries as files in one directory. Each entry has valueCount values, written to key.N.tmp
 * and renamed to key.N when committed. An access-ordered map keeps the least recently used entry
 * first. get, edit, completeEdit and remove update this map and append to the journal. A commit
 * that pushes total bytes or the file count over a limit evicts from the oldest end. open replays
 * an existing journal or starts a new one. The journal is rewritten from the map once redundant
 * lines pile up.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 有大小和文件数上限的磁盘缓存，按最近使用淘汰。每项有valueCount个文件（key.0、key.1…），
 * 操作记在日志文件journal里，重新打开时从日志恢复各项：
 * <pre>
 *   DIRTY key        开始写入
 *   CLEAN key 长度…  写入完成
 *   REMOVE key       写入放弃或被删除
 *   READ key         被读取（只影响淘汰顺序）
 * </pre>
 */
final class DiskLruCache implements Closeable {

    static final String JOURNAL_FILE = "journal";
    static final String JOURNAL_FILE_TEMP = "journal.tmp";
    /**
     * The five header lines must match exactly when read. A different appVersion or valueCount
     * therefore makes open discard the old cache.
     */
    static final String MAGIC = "libcore.io.DiskLruCache";
    static final String VERSION = "1";
    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";
    /**
     * 日志里多余的行超过这个数并且超过有效项数时重写日志
     */
    private static final int REDUNDANT_OP_COMPACT_THRESHOLD = 2000;

    final File directory;
    private final File journalFile;
    private final File journalFileTmp;
    private final int appVersion;
    final int valueCount;
    private final long maxSize;
    private final int maxFileCount;
    /**
     * The sum of the recorded lengths, checked against maxSize after each commit.
     */
    private long size = 0;
    /**
     * Counts one per value file, so a committed entry adds valueCount. Checked against
     * maxFileCount.
     */
    private int fileCount = 0;
    /**
     * Null once closed, which is the state checkNotClosed tests.
     */
    private Writer journalWriter;
    /**
     * The third argument, true, orders the map by access. Each get moves an entry to the end, so
     * iteration starts at the least recently used entry. trimToSize evicts in this order, and a
     * replayed journal rebuilds it.
     */
    private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<String, Entry>(0, 0.75f, true);
    /**
     * Counts journal lines beyond one per live entry; journalRebuildRequired reads it.
     */
    private int redundantOpCount;
    /**
     * Assigned to an entry on each successful commit, so a snapshot records which commit it read.
     */
    private long nextSequenceNumber = 0;

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize, int maxFileCount) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.journalFile = new File(directory, JOURNAL_FILE);
        this.journalFileTmp = new File(directory, JOURNAL_FILE_TEMP);
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        this.maxFileCount = maxFileCount;
    }

    /**
     * 打开directory里的缓存，没有或日志损坏时新建
     */
    static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize, int maxFileCount)
            throws IOException {
        if (maxSize <= 0 || maxFileCount <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize, maxFileCount and valueCount must be positive");
        }
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize, maxFileCount);
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.processJournal();
                cache.journalWriter = new BufferedWriter(
                        new OutputStreamWriter(new FileOutputStream(cache.journalFile, true), CharsetUtil.DEFAULT));
                return cache;
            } catch (IOException journalIsCorrupt) {
                // A journal that fails to parse deletes the cache's files, and control falls
                // through to a fresh cache.
                cache.delete();
            }
        }
        directory.mkdirs();
        // A new instance is made because the failed one may hold entries from the partly read
        // journal.
        cache = new DiskLruCache(directory, appVersion, valueCount, maxSize, maxFileCount);
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        LineReader reader = new LineReader(new FileInputStream(journalFile), CharsetUtil.DEFAULT);
        try {
            String magic = reader.readLine();
            String version = reader.readLine();
            String appVersionString = reader.readLine();
            String valueCountString = reader.readLine();
            String blank = reader.readLine();
            if (!MAGIC.equals(magic) || !VERSION.equals(version)
                    || !Integer.toString(appVersion).equals(appVersionString)
                    || !Integer.toString(valueCount).equals(valueCountString) || !"".equals(blank)) {
                throw new IOException("unexpected journal header");
            }
            int lineCount = 0;
            while (true) {
                try {
                    // Reading stops when the reader throws EOFException. A malformed line throws
                    // IOException, which ends up in open's wipe.
                    readJournalLine(reader.readLine());
                    lineCount++;
                } catch (EOFException endOfJournal) {
                    break;
                }
            }
            // Example with valueCount 1: DIRTY a, CLEAN a 120, READ a gives 3 lines for 1 entry,
            // so 2 are redundant.
            redundantOpCount = lineCount - lruEntries.size();
        } finally {
            IoUtil.closeQuietly(reader);
        }
    }

    private void readJournalLine(String line) throws IOException {
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("unexpected journal line: " + line);
        }
        String command = parts[0];
        String key = parts[1];
        // REMOVE only drops the key. Every other command creates the entry if it is absent, and
        // the get also moves the entry to most recently used.
        if (REMOVE.equals(command) && parts.length == 2) {
            lruEntries.remove(key);
            return;
        }
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        }
        // With valueCount 2, "CLEAN k 120 45" has 4 parts and sets the lengths to 120 and 45.
        // Clearing the editor marks an earlier DIRTY as finished.
        if (CLEAN.equals(command) && parts.length == 2 + valueCount) {
            entry.readable = true;
            entry.currentEditor = null;
            for (int i = 0; i < valueCount; i++) {
                try {
                    entry.lengths[i] = Long.parseLong(parts[2 + i]);
                } catch (NumberFormatException e) {
                    throw new IOException("unexpected journal line: " + line);
                }
            }
        } else if (DIRTY.equals(command) && parts.length == 2) {
            // If no later CLEAN or REMOVE follows, this editor stays in place, and processJournal
            // treats the entry as an interrupted write.
            entry.currentEditor = new CacheEditor(this, entry);
        } else if (!(READ.equals(command) && parts.length == 2)) {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    /**
     * 算出总大小；没写完的项（只有DIRTY）删掉文件
     */
    private void processJournal() {
        deleteIfExists(journalFileTmp);
        for (Iterator<Entry> i = lruEntries.values().iterator(); i.hasNext(); ) {
            Entry entry = i.next();
            // A finished entry adds its lengths to size and valueCount to fileCount.
            if (entry.currentEditor == null) {
                for (int t = 0; t < valueCount; t++) {
                    size += entry.lengths[t];
                    fileCount++;
                }
            } else {
                // An entry still marked as being written loses its clean and dirty files and
                // leaves the map.
                entry.currentEditor = null;
                for (int t = 0; t < valueCount; t++) {
                    deleteIfExists(entry.getCleanFile(t));
                    deleteIfExists(entry.getDirtyFile(t));
                }
                i.remove();
            }
        }
    }

    /**
     * 只写有效项重写日志，写完再替换原来的日志
     */
    private synchronized void rebuildJournal() throws IOException {
        if (journalWriter != null) {
            journalWriter.close();
        }
        Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFileTmp), CharsetUtil.DEFAULT));
        try {
            writer.write(MAGIC + "\n" + VERSION + "\n" + appVersion + "\n" + valueCount + "\n\n");
            for (Entry entry : lruEntries.values()) {
                if (entry.currentEditor != null) {
                    // Entries being written stay DIRTY, so a reopen after a crash still treats
                    // them as unfinished. READ and REMOVE history is dropped, and the map order is
                    // kept.
                    writer.write(DIRTY + ' ' + entry.key + '\n');
                } else {
                    writer.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
                }
            }
        } finally {
            writer.close();
        }
        // The old journal is replaced only after the temporary file has been fully written and
        // closed.
        if (journalFile.exists() && !journalFile.delete()) {
            throw new IOException("cannot delete " + journalFile);
        }
        if (!journalFileTmp.renameTo(journalFile)) {
            throw new IOException("cannot rename " + journalFileTmp);
        }
        journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile, true), CharsetUtil.DEFAULT));
        // The new journal has exactly one line per entry.
        redundantOpCount = 0;
    }

    private static void deleteIfExists(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * @return key这一项的快照，没有或还没写完时为null
     */
    synchronized CacheSnapshot get(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(key);
        // An entry that exists but has never been committed is not readable.
        if (entry == null || !entry.readable) {
            return null;
        }
        File[] files = new File[valueCount];
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                files[i] = entry.getCleanFile(i);
                ins[i] = new FileInputStream(files[i]);
            }
        } catch (FileNotFoundException e) {
            // 文件被手动删除了
            for (int i = 0; i < valueCount && ins[i] != null; i++) {
                // Only the streams opened before the missing file are closed, because the loop
                // stops at the first null slot.
                IoUtil.closeQuietly(ins[i]);
            }
            return null;
        }
        redundantOpCount++;
        // A READ line only preserves access order across a reopen, so each one counts as
        // redundant.
        journalWriter.append(READ + ' ' + key + '\n');
        if (journalRebuildRequired()) {
            rebuildJournal();
        }
        return new CacheSnapshot(this, key, entry.sequenceNumber, files, ins, entry.lengths);
    }

    /**
     * @return key这一项的写入句柄，这一项正在被写时为null
     */
    synchronized CacheEditor edit(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(key);
        // A new key gets an entry that stays unreadable until its first successful commit.
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        CacheEditor editor = new CacheEditor(this, entry);
        entry.currentEditor = editor;
        // The DIRTY line is flushed before the editor is returned. After a crash, processJournal
        // then finds the write unfinished and deletes its files.
        journalWriter.write(DIRTY + ' ' + key + '\n');
        journalWriter.flush();
        return editor;
    }

    synchronized void completeEdit(CacheEditor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        // Only the editor registered on the entry may complete it.
        if (entry.currentEditor != editor) {
            throw new IllegalStateException();
        }
        // 新建的项每个值都要写过
        if (success && !entry.readable) {
            // Example with valueCount 2: if only value 0 was written, the new entry goes to
            // editor.abort() and nothing is published.
            for (int i = 0; i < valueCount; i++) {
                if (!editor.written[i] || !entry.getDirtyFile(i).exists()) {
                    editor.abort();
                    return;
                }
            }
        }
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            if (success) {
                if (dirty.exists()) {
                    File clean = entry.getCleanFile(i);
                    // The rename publishes the value, and size changes by the new length minus the
                    // old. Replacing 100 bytes with 150 adds 50.
                    dirty.renameTo(clean);
                    long oldLength = entry.lengths[i];
                    long newLength = clean.length();
                    entry.lengths[i] = newLength;
                    size = size - oldLength + newLength;
                    // fileCount grows only on a first commit; an update overwrites files that are
                    // already counted.
                    if (!entry.readable) {
                        fileCount++;
                    }
                }
            } else {
                deleteIfExists(dirty);
            }
        }
        redundantOpCount++;
        entry.currentEditor = null;
        // A failed edit of a committed entry keeps the old values and writes its CLEAN line again.
        // A failed first edit removes the entry. The sequence number moves only on success.
        if (entry.readable | success) {
            entry.readable = true;
            journalWriter.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
            if (success) {
                entry.sequenceNumber = nextSequenceNumber++;
            }
        } else {
            lruEntries.remove(entry.key);
            journalWriter.write(REMOVE + ' ' + entry.key + '\n');
        }
        journalWriter.flush();
        // Limits are enforced only after the journal line has been flushed.
        if (size > maxSize || fileCount > maxFileCount || journalRebuildRequired()) {
            trimToSize();
        }
    }

    private boolean journalRebuildRequired() {
        // Both conditions must hold. 2500 redundant lines with 3000 entries do not trigger a
        // rebuild; with 1000 entries they do.
        return redundantOpCount >= REDUNDANT_OP_COMPACT_THRESHOLD && redundantOpCount >= lruEntries.size();
    }

    /**
     * 删除key这一项；正在写入的项不能删
     */
    synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(key);
        // An entry that is being written is not removed, and false tells the caller that nothing
        // was deleted.
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            File file = entry.getCleanFile(i);
            if (file.exists() && !file.delete()) {
                throw new IOException("failed to delete " + file);
            }
            // size and fileCount drop by each value's recorded length and count, even when its
            // file was already gone.
            size -= entry.lengths[i];
            fileCount--;
            entry.lengths[i] = 0;
        }
        redundantOpCount++;
        journalWriter.append(REMOVE + ' ' + key + '\n');
        lruEntries.remove(key);
        return true;
    }

    private void checkNotClosed() {
        if (journalWriter == null) {
            throw new IllegalStateException("cache is closed");
        }
    }

    /**
     * 从最久未用的项开始删，直到大小和文件数都不超上限；超过阈值时顺便重写日志
     */
    private void trimToSize() throws IOException {
        // Works on a copy, least recently used first, because remove changes lruEntries. Entries
        // under edit are passed over, since remove returns false for them.
        Iterator<Map.Entry<String, Entry>> it = new ArrayList<Map.Entry<String, Entry>>(lruEntries.entrySet()).iterator();
        while ((size > maxSize || fileCount > maxFileCount) && it.hasNext()) {
            remove(it.next().getKey());
        }
        if (journalRebuildRequired()) {
            rebuildJournal();
        }
    }

    @Override
    public synchronized void close() throws IOException {
        if (journalWriter == null) {
            return;
        }
        // The values are copied first, so the loop does not walk the live map while editors are
        // aborted.
        for (Entry entry : new ArrayList<Entry>(lruEntries.values())) {
            if (entry.currentEditor != null) {
                entry.currentEditor.abort();
            }
        }
        journalWriter.close();
        // A null writer marks the cache closed for checkNotClosed and makes a second close do
        // nothing.
        journalWriter = null;
    }

    /**
     * 关闭并删除日志和缓存项的文件（目录里别的文件不动）
     */
    void delete() throws IOException {
        close();
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                // Matches journal and journal.tmp, plus value files such as abc.0 and abc.1.tmp.
                // Other files in the directory are kept.
                if (file.isFile() && (name.startsWith(JOURNAL_FILE) || name.matches(".+\\.\\d+(\\.tmp)?"))) {
                    file.delete();
                }
            }
        }
    }

    final class Entry {
        final String key;
        final long[] lengths;
        /**
         * Becomes true at the first successful commit; before that, get returns null.
         */
        boolean readable;
        /**
         * Non-null while a write is in progress, which blocks edit and remove for this key.
         */
        CacheEditor currentEditor;
        long sequenceNumber;

        Entry(String key) {
            this.key = key;
            this.lengths = new long[valueCount];
        }

        /**
         * Each length gets a leading space: lengths 120 and 45 give " 120 45", so the line reads
         * "CLEAN k 120 45".
         */
        String getLengths() {
            StringBuilder result = new StringBuilder();
            for (long size : lengths) {
                result.append(' ').append(size);
            }
            return result.toString();
        }

        File getCleanFile(int i) {
            // Committed value i lives in key.i, and the dirty file key.i.tmp is renamed to it on
            // commit.
            return new File(directory, key + "." + i);
        }

        File getDirtyFile(int i) {
            return new File(directory, key + "." + i + ".tmp");
        }
    }
}
