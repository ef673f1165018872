/*
 * Keeps at most maxSize bytes of values on disk and evicts the least recently used keys once the
 * total goes over that limit. open checks its arguments and then rebuilds the in-memory index from
 * the journal and the files it finds before trimming. get, edit and remove all work against that
 * index under the cache's lock. Each write goes through an Editor into temporary files, and
 * completeEdit renames those over the live files, adjusts size and trims again. The access order
 * survives a restart only if flush or close has run.
 */
package vip.songzi.chat.tools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 有容量上限的磁盘 LRU 缓存。每个 key 有 valueCount 个值，值 i 存在目录下的 "key.i" 文件中；
 * 编辑时先写 "key.i.tmp"，commit 后替换。超过 maxSize 时从最久未使用的条目开始删除。
 * 使用顺序记在目录下的 journal 文件中（flush/close 时写入，open 时读回）。
 */
public final class DiskLruCache implements Closeable {
    /**
     * readJournal counts this name as known, so the sweep for stray files never deletes it.
     */
    static final String JOURNAL_FILE = "journal";
    /**
     * This is the first journal line. If it, appVersion or valueCount differs from what is stored,
     * readJournal wipes the directory.
     */
    static final String MAGIC = "vip.songzi.chat.DiskLruCache";

    private final File directory;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    /**
     * Running total of every length stored in entries. Every load, rename, removal and eviction
     * adjusts it, so trimToSize can compare against maxSize without touching the disk.
     */
    private long size = 0;
    /**
     * Set only at the end of close; after that, checkNotClosed makes get, edit, remove and flush
     * throw.
     */
    private boolean closed = false;
    /**
     * 按访问顺序排列的条目：key -> 各值的字节数
     */
    private final LinkedHashMap<String, long[]> entries = new LinkedHashMap<>(0, 0.75f, true);
    /**
     * Holds at most one open Editor per key. edit refuses a second one, and remove and trimToSize
     * leave these keys alone.
     */
    private final Map<String, Editor> editing = new LinkedHashMap<>();

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * 打开（不存在时创建）directory 中的缓存。
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        // The arguments are checked before any disk work, so a bad call creates no directory.
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        // readJournal must run before trimToSize because trimming relies on size being loaded. If
        // maxSize is smaller than on the last run, the trim evicts old keys right away.
        cache.readJournal();
        cache.trimToSize();
        return cache;
    }

    /**
     * Reads three header lines and then one key per line, oldest first, as writeJournal wrote
     * them. A missing journal leaves sameVersion false, so a first open also clears any files
     * already in the directory. A key is loaded only when all its clean files exist: with
     * valueCount 2, key.0 present and key.1 missing, both are deleted and the key is dropped.
     */
    private void readJournal() {
        List<String> order = new ArrayList<>();
        File journal = new File(directory, JOURNAL_FILE);
        boolean sameVersion = false;
        if (journal.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(journal));
                String magic = reader.readLine();
                String version = reader.readLine();
                String count = reader.readLine();
                sameVersion = MAGIC.equals(magic) && String.valueOf(appVersion).equals(version)
                        && String.valueOf(valueCount).equals(count);
                String line;
                // Key lines are read only after a matching header; blank lines are skipped.
                while (sameVersion && (line = reader.readLine()) != null) {
                    if (line.length() > 0) {
                        order.add(line);
                    }
                }
            } catch (IOException e) {
                // A read error counts as a mismatch, so the directory is cleared rather than
                // trusting a partial key list.
                sameVersion = false;
            } finally {
                closeQuietly(reader);
            }
        }
        if (!sameVersion) {
            // 版本不同：清空旧数据
            order.clear();
            // Only plain files are deleted, including the journal itself; subdirectories stay.
            File[] files = directory.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isFile()) {
                        f.delete();
                    }
                }
            }
            return;
        }
        // Putting the keys in journal order rebuilds the access order, because each put moves its
        // key to the tail.
        for (String key : order) {
            long[] lengths = new long[valueCount];
            boolean complete = true;
            for (int i = 0; i < valueCount; i++) {
                File f = getCleanFile(key, i);
                if (!f.exists()) {
                    complete = false;
                    break;
                }
                lengths[i] = f.length();
            }
            if (complete) {
                entries.put(key, lengths);
                for (long l : lengths) {
                    size += l;
                }
            } else {
                for (int i = 0; i < valueCount; i++) {
                    getCleanFile(key, i).delete();
                }
            }
        }
        // The names to keep are the journal plus every clean file of each loaded key.
        Set<String> known = new HashSet<>();
        known.add(JOURNAL_FILE);
        for (String key : entries.keySet()) {
            for (int i = 0; i < valueCount; i++) {
                known.add(getCleanFile(key, i).getName());
            }
        }
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                // Removes temp files left by unfinished edits or an unfinished journal write, plus
                // any file not owned by a loaded key.
                if (f.getName().endsWith(".tmp") || (f.isFile() && !known.contains(f.getName()))) {
                    f.delete();
                }
            }
        }
    }

    /**
     * For key "ab" and index 1 this gives "ab.1"; getDirtyFile gives "ab.1.tmp".
     */
    private File getCleanFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private File getDirtyFile(String key, int index) {
        return new File(directory, key + "." + index + ".tmp");
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    /**
     * Keys become file names and journal lines, so empty keys, spaces, line breaks and path
     * separators are rejected.
     */
    private void validateKey(String key) {
        if (key == null || key.length() == 0 || key.contains(" ") || key.contains("\n")
                || key.contains("\r") || key.contains("/") || key.contains("\\")) {
            throw new IllegalArgumentException("invalid key: \"" + key + "\"");
        }
    }

    /**
     * 读取 key 的快照；不存在或正在首次写入时返回 null。
     */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        // Besides the lookup, this get marks the key as most recently used.
        long[] lengths = entries.get(key);
        if (lengths == null) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        try {
            // All valueCount streams are opened up front. If any open fails, the ones already
            // opened are closed and null is returned.
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(getCleanFile(key, i));
            }
        } catch (IOException e) {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
            return null;
        }
        // The clone keeps this snapshot's lengths fixed when a later commit updates the shared
        // array in place.
        return new Snapshot(key, ins, lengths.clone());
    }

    /**
     * 开始编辑 key；同一个 key 已有未完成的编辑时返回 null。
     */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        // A new Editor starts empty and is not tied to the current values, so an existing key
        // stays readable until commit. An editor never finished with commit or abort keeps the key
        // locked until close.
        if (editing.containsKey(key)) {
            return null;
        }
        Editor editor = new Editor(key);
        editing.put(key, editor);
        return editor;
    }

    /**
     * Takes the editor out of editing before validating it, so even a failed or rejected commit
     * frees the key for a new edit.
     */
    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        String key = editor.key;
        // The identity check stops a stale editor from finishing a second time or finishing a
        // newer edit of the same key.
        if (editing.get(key) != editor) {
            throw new IllegalStateException("edit already completed");
        }
        editing.remove(key);
        long[] old = entries.get(key);
        // For a key with no entry, a commit that left any value unopened is turned into an abort:
        // its temp files are deleted and no entry is created.
        if (success && old == null) {
            // 新条目必须写全所有值
            for (int i = 0; i < valueCount; i++) {
                if (!editor.written[i]) {
                    success = false;
                    break;
                }
            }
        }
        // Failure removes only the temp files; the clean files of an existing entry stay
        // untouched.
        if (!success) {
            for (int i = 0; i < valueCount; i++) {
                getDirtyFile(key, i).delete();
            }
            return;
        }
        // For an existing key the live array is updated in place, so only values written in this
        // edit change and the rest keep their old lengths.
        long[] lengths = old == null ? new long[valueCount] : old;
        for (int i = 0; i < valueCount; i++) {
            File dirty = getDirtyFile(key, i);
            // A value is replaced only if newOutputStream was called for it and its temp file
            // exists.
            if (editor.written[i] && dirty.exists()) {
                File clean = getCleanFile(key, i);
                // The old file is deleted first because File.renameTo may not replace an existing
                // file on every platform.
                clean.delete();
                if (!dirty.renameTo(clean)) {
                    throw new IOException("cannot rename " + dirty);
                }
                // Example: if the old value was 100 bytes and the new file is 40 bytes, size drops
                // by 60.
                size -= lengths[i];
                lengths[i] = clean.length();
                size += lengths[i];
            }
        }
        // put makes this key the most recent. The trim that follows can still evict it: with
        // maxSize 100, a lone 150-byte commit is removed once no older keys are left.
        entries.put(key, lengths);
        trimToSize();
    }

    /**
     * Walks from the least recently used key. Keys with an open editor are skipped, so size can
     * stay above maxSize if only those remain. Example: maxSize 100, size 130 and an eldest key of
     * 50 bytes gives one eviction, leaving 80.
     */
    private void trimToSize() {
        Iterator<Map.Entry<String, long[]>> it = entries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, long[]> eldest = it.next();
            String key = eldest.getKey();
            if (editing.containsKey(key)) {
                continue;
            }
            for (int i = 0; i < valueCount; i++) {
                getCleanFile(key, i).delete();
                size -= eldest.getValue()[i];
            }
            it.remove();
        }
    }

    /**
     * 删除 key 的条目；正在编辑时不删除。
     */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        long[] lengths = entries.get(key);
        // Returns false both for an unknown key and for a key that is being edited.
        if (lengths == null || editing.containsKey(key)) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            getCleanFile(key, i).delete();
            size -= lengths[i];
        }
        entries.remove(key);
        return true;
    }

    public File getDirectory() {
        return directory;
    }

    public synchronized long getMaxSize() {
        return maxSize;
    }

    /**
     * 当前所有条目占用的字节数
     */
    public synchronized long size() {
        return size;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    /**
     * 把条目的使用顺序写入 journal 文件。
     */
    public synchronized void flush() throws IOException {
        // The trim runs before writing, so the journal lists only surviving keys.
        checkNotClosed();
        trimToSize();
        writeJournal();
    }

    /**
     * Writes the header and then the keys from least to most recently used, the order readJournal
     * replays. It writes to journal.tmp and only then swaps that in for the journal. If writing
     * throws, the temp file is left behind and the next open sweeps it away.
     */
    private void writeJournal() throws IOException {
        File tmp = new File(directory, JOURNAL_FILE + ".tmp");
        BufferedWriter writer = new BufferedWriter(new FileWriter(tmp));
        try {
            writer.write(MAGIC);
            writer.write("\n");
            writer.write(String.valueOf(appVersion));
            writer.write("\n");
            writer.write(String.valueOf(valueCount));
            writer.write("\n");
            for (String key : entries.keySet()) {
                writer.write(key);
                writer.write("\n");
            }
        } finally {
            writer.close();
        }
        File journal = new File(directory, JOURNAL_FILE);
        journal.delete();
        if (!tmp.renameTo(journal)) {
            throw new IOException("cannot write journal");
        }
    }

    /**
     * 放弃未完成的编辑，写入 journal 后关闭。
     */
    @Override
    public synchronized void close() throws IOException {
        if (closed) {
            return;
        }
        // Iterates over a copy because completeEdit removes each editor from editing. Aborting
        // also deletes their temp files.
        for (Editor editor : new ArrayList<>(editing.values())) {
            completeEdit(editor, false);
        }
        trimToSize();
        writeJournal();
        // The flag is set last, so if writeJournal throws the cache is still open.
        closed = true;
    }

    /**
     * 关闭缓存并删除目录中的全部内容。
     */
    public void delete() throws IOException {
        // close writes a journal first, and the loop then deletes it along with every value.
        // Clearing entries afterwards makes size() report 0.
        close();
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        synchronized (this) {
            entries.clear();
            size = 0;
        }
    }

    /**
     * Accepts null and swallows any exception, because callers use it only on cleanup paths.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 一个条目的值的快照。
     */
    public final class Snapshot implements Closeable {
        /**
         * Streams opened by get. The caller reads them through getInputStream and must close the
         * snapshot to release all valueCount streams.
         */
        private final String key;
        private final InputStream[] ins;
        private final long[] lengths;

        private Snapshot(String key, InputStream[] ins, long[] lengths) {
            this.key = key;
            this.ins = ins;
            this.lengths = lengths;
        }

        public String getKey() {
            return key;
        }

        /**
         * index must lie between 0 and valueCount - 1; the stream is shared, not reopened.
         */
        public InputStream getInputStream(int index) {
            return ins[index];
        }

        /**
         * This is the length at the time get ran, not a live size.
         */
        public long getLength(int index) {
            return lengths[index];
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
        }
    }

    /**
     * 对一个条目的编辑；必须以 commit 或 abort 结束。
     */
    public final class Editor {
        private final String key;
        private final boolean[] written;
        /**
         * Set by commit or abort. After that, newOutputStream throws.
         */
        private boolean done;

        private Editor(String key) {
            this.key = key;
            // One flag per value, set when a stream is requested. completeEdit uses them to decide
            // which values to replace.
            this.written = new boolean[valueCount];
        }

        /**
         * 值 index 的写入流；commit 之后才替换原值。
         */
        public OutputStream newOutputStream(int index) throws IOException {
            synchronized (DiskLruCache.this) {
                if (done) {
                    throw new IllegalStateException("edit already completed");
                }
                written[index] = true;
                return new FileOutputStream(getDirtyFile(key, index));
            }
        }

        public void commit() throws IOException {
            if (done) {
                throw new IllegalStateException("edit already completed");
            }
            // done is set before completeEdit, so the editor cannot be reused even if a rename
            // throws.
            done = true;
            completeEdit(this, true);
        }

        public void abort() throws IOException {
            if (done) {
                // Returns without effect after a commit or an earlier abort, so abort can run in a
                // finally block.
                return;
            }
            done = true;
            completeEdit(this, false);
        }
    }
}
