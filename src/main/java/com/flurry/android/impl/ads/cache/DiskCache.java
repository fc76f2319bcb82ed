/*
 * Keeps downloaded or supplied byte content in an LRU file cache and tracks each item's metadata
 * in an access-ordered map, which is saved to and reloaded from a versioned journal file. put
 * either reuses a live entry, stores a supplied stream directly, joins a download already under
 * way for the same key, or starts a new download whose listener records the entry once it
 * succeeds. A counter of active puts caps concurrent work, and a reference count on each entry
 * decides when remove really deletes it. initialize must run first, because the file cache and
 * journal are created there and most methods read mFileCache.
 */
package com.flurry.android.impl.ads.cache;

import com.flurry.android.impl.ads.cache.downloader.Downloader;
import com.flurry.android.impl.ads.cache.lru.LruFileCache;
import com.flurry.android.impl.ads.cache.lru.LruFileStreamCacheDownloader;
import com.flurry.android.impl.ads.core.data.VersionedDataFile;
import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.impl.ads.core.serializer.ByteArraySerializer;
import com.flurry.android.impl.ads.core.serializer.RecordListSerializer;
import com.flurry.android.impl.ads.core.serializer.Serializer;
import com.flurry.android.impl.ads.core.serializer.VersionedSerializerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DiskCache implements Cache {

    private static final String TAG = "DiskCache";
    /**
     * canProcess reports false once this many puts are active; put itself does not check the
     * limit.
     */
    private static final int MAX_CONCURRENT_DOWNLOAD = 3;
    private static final String JOURNAL_FILE_PREFIX = ".yflurryjournalfile";

    private String mRootDirectory;
    private File mJournalFile;
    // Max cache size, default is 0
    private long mMaxCacheSizeInBytes = 0;
    private int mConcurrentProcess = 0;

    /**
     * The third argument true makes iteration run from least to most recently accessed, so each
     * get moves a key to the end.
     */
    private final Map<String, Cache.Entry> mEntries = new LinkedHashMap<>(16, .75f, true);
    /**
     * Holds entries whose download has started but not finished, keyed like mEntries; an entry is
     * added here only before its downloader starts and is removed in the download listener.
     */
    private final Map<String, Cache.Entry> mDownloadMap = new LinkedHashMap<>();
    private VersionedDataFile<List<Entry>> mDataFile;
    private LruFileCache<byte[]> mFileCache;

    public DiskCache(File journalFile, String subDir, long maxCacheSizeInBytes) {
        this.mJournalFile = journalFile;
        this.mRootDirectory = subDir;
        this.mMaxCacheSizeInBytes = maxCacheSizeInBytes;
    }

    private synchronized void decreaseConcurrentProcess() {
        --mConcurrentProcess;
    }

    /**
     * Returns null when the key is not queued; callers hold the mDownloadMap lock around this.
     */
    private Cache.Entry getInProgress(String key) {
        if (mDownloadMap.containsKey(key)) {
            return mDownloadMap.get(key);
        }
        return null;
    }

    private synchronized void increaseConcurrentProcess() {
        ++mConcurrentProcess;
    }

    @Override
    public synchronized boolean canProcess() {
        return mFileCache.isOpen() && mConcurrentProcess < MAX_CONCURRENT_DOWNLOAD;
    }

    @Override
    public synchronized void clear() {
        if (!mFileCache.isOpen()) {
            return;
        }

        // Both the metadata map and the stored bytes are cleared under one lock so the two stay in
        // step.
        synchronized (mEntries) {
            mEntries.clear();
            mFileCache.clear();
        }
    }

    @Override
    public synchronized boolean exists(String key) {
        try {
            synchronized (mEntries) {
                // A key counts as present only when the bytes exist in the file cache and the
                // metadata is in mEntries.
                return mFileCache.isOpen() && mFileCache.exists(key) && mEntries.containsKey(key);
            }
        } catch (Throwable throwable) {
            Flog.e(TAG, "Error checking cache for key", throwable);
            return false;
        }
    }

    @Override
    public synchronized Cache.Entry get(String key) {
        if (!mFileCache.isOpen()) {
            return null;
        }

        Cache.Entry entry;
        synchronized (mEntries) {
            entry = mEntries.get(key);
        }
        if (entry != null) {
            // Remove entry from cache if it's expired
            final boolean expired = entry.isExpired();
            if (expired) {
                Flog.p(3, TAG, key + " has been expired. Removing from cache");
                remove(entry);
                return null;
            }

            // An entry in mEntries whose bytes are gone from the file cache yields null, but its
            // metadata stays in the map.
            byte[] bytes = mFileCache.get(key);
            if (bytes != null) {
                entry.stream = new ByteArrayInputStream(bytes);
            } else {
                entry = null;
                Flog.p(3, TAG, "No byte[] found for key " + key);
            }
        } else {
            Flog.p(3, TAG, "No cache entry found for key " + key);
        }
        return entry;
    }

    @Override
    public void initialize() {
        // Create and open this cache
        mFileCache = new LruFileCache<>(new ByteArraySerializer(), mRootDirectory, mMaxCacheSizeInBytes, false);
        mFileCache.open();
        // Create journal file
        VersionedSerializerFactory<List<Entry>> serializerFactory = new VersionedSerializerFactory<List<Entry>>() {
            @Override
            public Serializer<List<Entry>> createSerializerForVersion(int version) {
                return new RecordListSerializer<>(new Entry.EntrySerializer());
            }
        };
        // Journal version 1; the factory returns the same list serializer for any version.
        mDataFile = new VersionedDataFile<>(mJournalFile, JOURNAL_FILE_PREFIX, 1, serializerFactory);
        // Replaces the in-memory map with whatever the journal holds, keeping only entries that
        // are still valid.
        restore();
    }

    @Override
    public synchronized void persist() {
        synchronized (mEntries) {
            // Only the metadata fields written by EntrySerializer reach the journal; the callbacks
            // and the stream are not saved.
            final ArrayList<Entry> entries = new ArrayList<>(mEntries.values());
            mDataFile.write(entries);
        }
    }

    @Override
    public synchronized void put(final String key, final Entry entry) {

        // Check if we can actually process any download/put since we have
        // a restriction on simultaneous download
        increaseConcurrentProcess();

        if (!mFileCache.isOpen()) {
            // If file cache is closed or whatever, just go back
            decreaseConcurrentProcess();
            return;
        }

        // Check if the file exists
        if (exists(key)) {
            Flog.p(3, TAG, "Entry already exist for " + key);
            // Check if the entry has not been expired, in which
            // case we can simply use it
            Entry old;
            synchronized (mEntries) {
                old = mEntries.get(key);
            }
            final boolean expired = old.isExpired();
            if (!expired) {
                // The new entry's callbacks join the live entry and raise its references; with
                // references 1 and two new callbacks it becomes 3, so remove must run three times
                // before the file goes. setStatus then notifies those callbacks through the new
                // entry.
                old.addCallbacks(entry.getCallbacks());
                entry.setStatus(CacheEntryStatus.COMPLETE);
                decreaseConcurrentProcess();
                return;
            } else {
                remove(key);
            }
        }

        // If the entry has a direct stream, we don't need to do anything else
        if (entry.stream != null) {
            synchronized (mEntries) {
                mEntries.put(key, entry);

                // The whole remaining stream is copied until its end. entry.size records the
                // number of bytes actually read.
                final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                final byte[] chunk = new byte[4096];
                int read;
                while ((read = entry.stream.read(chunk, 0, chunk.length)) != -1) {
                    buffer.write(chunk, 0, read);
                }
                byte[] output = buffer.toByteArray();
                entry.size = output.length;
                mFileCache.put(key, output);
            }
            decreaseConcurrentProcess();
            return;
        }

        // Check if the entry is already in queue for download
        synchronized (mDownloadMap) {
            if (mDownloadMap.containsKey(key)) {
                Flog.p(3, TAG, "Entry already queued for download " + key);
                final Entry inProgress = getInProgress(key);
                if (inProgress != null) {
                    inProgress.addCallbacks(entry.getCallbacks());
                }
                decreaseConcurrentProcess();
                return;
            }
        }

        // Create a new downloader for downloading this
        Downloader downloader = new LruFileStreamCacheDownloader(mFileCache, entry.cacheKey());
        downloader.setUrl(entry.url);
        downloader.setPriority(40000);
        downloader.setChunkCache(mFileCache);
        downloader.setListener(new Downloader.Listener() {
            @Override
            public void result(Downloader downloader) {
                synchronized (mDownloadMap) {
                    mDownloadMap.remove(key);
                }
                decreaseConcurrentProcess();

                // On success the size comes from the downloader, COMPLETE notifies and drops the
                // callbacks, and only then is the entry added to mEntries; on failure ERROR
                // notifies the callbacks, keeps them, and the entry is never recorded.
                if (downloader.getSuccess()) {
                    entry.size = downloader.getSize();
                    entry.setStatus(CacheEntryStatus.COMPLETE);
                    synchronized (mEntries) {
                        mEntries.put(key, entry);
                    }
                } else {
                    Flog.p(3, TAG, "Downloading of " + key + " failed");
                    entry.setStatus(CacheEntryStatus.ERROR);
                }
            }
        });
        synchronized (mDownloadMap) {
            // The key is registered as in progress before start(), so the listener always
            // finds it to remove.
            mDownloadMap.put(key, entry);
        }
        downloader.start();
    }

    @Override
    public synchronized void remove(String key) {
        if (!mFileCache.isOpen()) {
            return;
        }

        synchronized (mEntries) {
            Entry entry = mEntries.get(key);
            if (entry != null) {
                // Deletes only when the decremented count reaches zero or below; an entry restored
                // with references 0 is deleted on its first remove.
                if (--entry.references <= 0) {
                    mEntries.remove(key);
                    mFileCache.remove(key);
                }
            }
        }
    }

    @Override
    public synchronized void restore() {
        if (!mFileCache.isOpen()) {
            return;
        }

        // A null result leaves the current map untouched.
        List<Entry> entries = mDataFile.read();
        if (entries != null) {
            synchronized (mEntries) {
                mEntries.clear();
                for (Entry entry : entries) {
                    // Journal entries whose bytes are no longer in the file cache are dropped, and
                    // expired ones also have their bytes deleted.
                    if (mFileCache.exists(entry.url)) {
                        // If the entry has already expired, delete it from cache
                        if (entry.isExpired()) {
                            mFileCache.remove(entry.url);
                        } else {
                            // If the entry is valid, put it into the cache again
                            // Also reset it's references to 0
                            entry.references = 0;
                            mEntries.put(entry.url, entry);
                        }
                    }
                }
            }
        }
    }

    @Override
    public synchronized void start() {
        // Reopens after stop; while the file cache is closed, get, put, remove, clear and restore
        // return at once.
        if (!mFileCache.isOpen()) {
            mFileCache.open();
        }
    }

    @Override
    public synchronized void stop() {
        if (mFileCache.isOpen()) {
            // Flushing before closing writes pending file cache state to disk.
            mFileCache.flush();
            mFileCache.close();
        }
    }

    /**
     * Used by get for expired entries; it follows the same reference rule as remove(String), keyed
     * by the entry's own cache key.
     */
    private void remove(Entry entry) {
        final String key = entry.cacheKey();
        synchronized (mEntries) {
            if (--entry.references <= 0) {
                // Only remove if current references equals
                // to zero or less
                mEntries.remove(key);
                mFileCache.remove(key);
            }
        }
    }
}
