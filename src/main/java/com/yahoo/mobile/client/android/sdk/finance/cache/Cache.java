package com.yahoo.mobile.client.android.sdk.finance.cache;

import android.content.Context;

import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;
import com.yahoo.mobile.client.android.sdk.finance.util.StringUtils;
import com.yahoo.mobile.client.share.crypto.HashBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Cache {
    /**
     * Files are stored in a single directory in the internal cache.
     * Each file is named after the hex-encoded hash of its key.
     * Metadata is tracked using two variables:
     * A map of file names to Item instances (items)
     * A sum of the total size of all stored files (totalBytes)
     *
     * Additionally, each file has a "last modification" date of when it was inserted in the cache.
     * This has a maximum age of seven days, as defined in MAX_AGE_MS.
     *
     * The cache is pruned whenever an item is added to the cache, if appropriate.
     * All of these variables are guarded by the Cache instance in get and put.
     *
     * The following constants set the maximum size of the cache.
     */
    private static final long MAX_AGE_MS	= 7 * 24 * 3600 *1000;
    private static final int MAX_ITEMS 		= 1000;
    /**
     * Size checks include a fixed 2000-byte overhead per file, so 1000 empty files already count
     * as 2,000,000 bytes.
     */
    private static final int MAX_SIZE_BYTES = 10000000;    // 10 MB
    private static final int ESTIMATED_OVERHEAD_BYTES_PER_FILE = 2000;

    private static final String subDirectoryName = "finance";
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private final File cacheDir;
    // oldest items are at head of list
    private final LinkedHashMap<String, Item> items = new LinkedHashMap<String, Item>();	// Iteration order: insertion
    private long totalBytes = 0;

    public Cache(Context context) {
        long currentTime = System.currentTimeMillis();

        cacheDir = new File(context.getCacheDir(), subDirectoryName);
        if (!cacheDir.isDirectory()) { cacheDir.mkdirs(); }

        ArrayList<Item> unsorted = new ArrayList<Item>();
        File[] files = cacheDir.listFiles();
        if (null != files) {
            for (File file : files) {
                long modTime = file.lastModified();
                // if modified time is in the future, set it to right now.
                modTime = Math.min(currentTime, modTime);
                long length = file.length();
                // A file over the limit could never fit, and the check also keeps the cast to int
                // below from overflowing.
                if (length < 0 || length > MAX_SIZE_BYTES) {
                    // bad entry. kill it
                    file.delete();
                } else {
                    unsorted.add(new Item(file, modTime, (int)length));
                }
            }
        }
        Item[] cacheItems = unsorted.toArray(new Item[unsorted.size()]);
        // Sorting oldest first before insertion makes the map's insertion order match age, which
        // prune depends on.
        Arrays.sort(cacheItems, new Comparator<Item>() {
            public final int compare(Item lhs, Item rhs) {
                return lhs.modTime < rhs.modTime ? -1 : (lhs.modTime > rhs.modTime ? 1 : 0);
            }
        });

        for (Item item : cacheItems) {
            items.put(item.file.getName(), item);
            totalBytes += item.length + ESTIMATED_OVERHEAD_BYTES_PER_FILE;
        }

        // Files left from earlier runs may already exceed the limits or be stale, so pruning
        // happens immediately.
        prune(currentTime);
    }

    /**
     * Removes from the oldest end until every limit holds and the head entry is within MAX_AGE_MS.
     * It stops at the first entry it keeps, so a stale entry behind a fresher one is left for get
     * to remove.
     */
    private void prune(long currentTime) {
        // prune cache = prune to limits
        Iterator<Map.Entry<String, Item>> toDelete = items.entrySet().iterator();
        int count = items.size();
        while (toDelete.hasNext()) {
            Map.Entry<String, Item> entry = toDelete.next();
            Item item = entry.getValue();

            // Example: with 1001 items the oldest is removed even when it is fresh, leaving 1000.
            if (count > MAX_ITEMS
                || totalBytes > MAX_SIZE_BYTES
                || item.modTime < currentTime - MAX_AGE_MS) {

                totalBytes -= (item.length + ESTIMATED_OVERHEAD_BYTES_PER_FILE);
                item.file.delete();
                toDelete.remove();
                --count;
            } else {
                // stop processing at first item that should be retained
                break;
            }
        }
    }

    // Maps a key to its file, named by the hex-encoded hash of the key.
    private File fileForKey(String stringKey) {
        // The key is hashed as UTF-8, so equal strings always map to the same file name.
        HashBuilder hash = new HashBuilder();
        hash.update(stringKey.getBytes(StringUtils.UTF_8));
        byte[] digest = hash.digest();
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Each byte becomes two lowercase hex digits, high nibble first; masking avoids sign
            // extension on negative bytes.
            sb.append(HEX[(b>>4)&0xf]);
            sb.append(HEX[b&0xf]);
        }
        return new File(cacheDir, sb.toString());
    }

    public final Data get(String stringKey, long currentTime) {
        File file = fileForKey(stringKey);
        String filename = file.getName();
        synchronized (this) {
            if (items.containsKey(filename)) {
                Item item = items.get(filename);
                long maxAgeCutoff = currentTime - MAX_AGE_MS;
                // Staleness is measured against the caller's time, not the clock, and a stale hit
                // deletes the entry and returns null.
                if (item.modTime < maxAgeCutoff) {
                    // stale data
                    item.file.delete();
                    totalBytes -= (item.length + ESTIMATED_OVERHEAD_BYTES_PER_FILE);
                    items.remove(filename);
                } else {
                    try {
                        // read, validate and return data
                        byte[] data = new byte[item.length];
                        FileInputStream fi = new FileInputStream(file);
                        try {
                            // A short read counts as corruption, and the entry is dropped like a stale
                            // one.
                            if (fi.read(data) != data.length) { throw new IOException("unexpected length"); }
                        } finally {
                            fi.close();
                        }

                        return new Data(data, item.modTime);
                    } catch (IOException e) {
                        DebugLog.e(file + ": " + e);
                        item.file.delete();
                        totalBytes -= (item.length + ESTIMATED_OVERHEAD_BYTES_PER_FILE);
                        items.remove(filename);
                    }
                }
            }

            return null;
        }
    }

    public final void put(String stringKey, Data cacheData) {
        File file = fileForKey(stringKey);
        String filename = file.getName();
        synchronized (this) {
            // An existing entry is removed first, so re-inserting moves the key to the newest end
            // and keeps totalBytes accurate.
            if (items.containsKey(filename)) {
                // delete current entry
                Item current = items.get(filename);
                totalBytes -= (current.length + ESTIMATED_OVERHEAD_BYTES_PER_FILE);
                current.file.delete();
                items.remove(filename);
            }

            try {
                FileOutputStream fo = new FileOutputStream(file);
                try {
                    fo.write(cacheData.data);
                } finally {
                    fo.close();
                }
                try {
                    // The file time carries the data's time into the next startup scan; failure
                    // here only affects ordering after a restart.
                    file.setLastModified(cacheData.time);
                } catch (Exception e) {
                    // ignore
                }

                Item newCacheItem = new Item(file, cacheData.time, cacheData.data.length);
                totalBytes += (newCacheItem.length + ESTIMATED_OVERHEAD_BYTES_PER_FILE);
                items.put(filename, newCacheItem);

                // Pruning uses the data's own time, so putting old data can evict it at once.
                prune(cacheData.time);
            } catch (IOException e) {
                // On a write failure the old entry is already gone and nothing replaces it.
                DebugLog.e(file + ": " + e);
    		}
    	}
    }

    /** Cached data is stored in binary form as <code>byte[]</code>. To interpret the contents, please use
     * {@link QuoteCache}.
     */
    public static final class Data {
    	public final byte[] data;
    	public final long time;
    	
    	public Data(byte[] data, long time) {
    		this.data = data;
    		this.time = time;
    	}
    }

    static final class Item {
    	public final File file;
    	public final long modTime;
    	public final int length;

    	public Item(File file, long modTime, int length) {
    		this.file = file;
    		this.modTime = modTime;
    		this.length = length;
    	}
    }

}
