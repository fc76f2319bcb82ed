/*
 * Stores each entry's stream as a file in a temporary directory under the app's files directory,
 * named by the hashed key, and keeps an in-memory access-ordered map from the original key to a
 * copy of the entry that points at that file. Nothing is journaled: persist, restore, start and
 * stop do nothing, canProcess is always false, and initialize deletes the whole temporary folder,
 * so files left from an earlier run are discarded.
 */
package com.flurry.android.impl.ads.cache;

import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.impl.ads.core.util.FileUtil;
import com.flurry.android.impl.ads.core.util.GeneralUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FileCache implements Cache {
    /**
     * Keys are the caller's original keys; only the file names on disk use the hashed form.
     */
    private final Map<String, Cache.Entry> mEntries = new LinkedHashMap<>(16, .75f, true);
    private static String TAG = "FileCache";
    private String mRootDirectory;

    public FileCache(String subDirectory) {
        this.mRootDirectory = subDirectory;
    }

    /**
     * Errors are logged and swallowed, so clear and initialize go on even when the delete fails.
     */
    private void deleteTemporaryCacheFolder() {
        try {
            File folder = CacheUtil.getTempDir(mRootDirectory);
            FileUtil.deleteDir(folder);
            Flog.p(3, TAG, "Deleting temporary cache folder");
        } catch (Exception e) {
            Flog.p(6, TAG, "Error deleting temporary cache folder", e);
        }
    }

    @Override
    public synchronized void clear() {
        synchronized (mEntries) {
            deleteTemporaryCacheFolder();
            mEntries.clear();
        }
    }

    @Override
    public synchronized boolean exists(String key) {
        synchronized (mEntries) {
            return mEntries.containsKey(key);
        }
    }

    @Override
    public synchronized Entry get(String key) {
        Entry entry;
        synchronized (mEntries) {
            entry = mEntries.get(key);
        }

        if (entry != null) {
            // Remove entry from cache if it's expired
            final boolean expired = entry.isExpired();
            if (expired) {
                Flog.p(3, TAG, key + " has been expired. Removing from file cache");
                remove(key);
                return null;
            }
        } else {
            Flog.p(3, TAG, "No cache entry found in file cache for key " + key);
        }
        return entry;
    }

    @Override
    public void persist() {

    }

    @Override
    public boolean canProcess() {
        return false;
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        // Null entry, just go back. We won't have anything to process
        if (entry == null) {
            return;
        }

        // Convert url to a hashed hex key
        String cacheKey = CacheUtil.encodeKey(key);
        File tempCacheDir = CacheUtil.getTempDir(mRootDirectory);
        File cacheEntry = new File(tempCacheDir, cacheKey);

        boolean error = false;
        // If a file already exists for this key, nothing is written and the existing file is
        // registered with the new entry's metadata.
        if (!cacheEntry.exists()) {
            // Make sure directory is created for this entry
            FileOutputStream fio = null;
            try {
                boolean createdDir = FileUtil.createParentDir(cacheEntry);
                if (!createdDir) {
                    throw new IOException("Error creating directory for saving temporary file");
                }

                fio = new FileOutputStream(cacheEntry);
                GeneralUtil.copyStream(entry.stream, fio);
            } catch (IOException e) {
                error = true;
                Flog.p(6, TAG, "Error saving temporary file for url " + key, e);
            } finally {
                GeneralUtil.safeClose(fio);
            }
        }

        // A failed write deletes the partial file and leaves the map unchanged, so get will not
        // return it.
        if (error) {
            cacheEntry.delete();
        } else {
            synchronized (mEntries) {
                // The map stores a copy that carries the file location; the caller's entry keeps
                // its own file field, and the copy gets no callbacks.
                mEntries.put(key, entry.withFile(cacheEntry));
            }
        }
    }

    @Override
    public synchronized void remove(String key) {
        // Convert url to a hashed hex key
        String cacheKey = CacheUtil.encodeKey(key);
        File tempCacheDir = CacheUtil.getTempDir(mRootDirectory);
        File cacheEntry = new File(tempCacheDir, cacheKey);
        // The map entry is removed only when the file exists, so an entry whose file is already
        // gone stays in the map.
        if (cacheEntry.exists()) {
            synchronized (mEntries) {
                cacheEntry.delete();
                mEntries.remove(key);
            }
        }
    }

    @Override
    public void initialize() {
        // Clears files from any earlier run; the map is new and empty, so the two match after
        // this.
        deleteTemporaryCacheFolder();
    }

    @Override
    public void restore() {
        // Do nothing
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
