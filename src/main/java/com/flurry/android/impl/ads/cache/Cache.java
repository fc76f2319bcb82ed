package com.flurry.android.impl.ads.cache;

import androidx.annotation.NonNull;

import com.flurry.android.impl.ads.core.serializer.Serializer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public interface Cache {

    class Entry implements Comparable<Entry> {
        public CacheEntryType type;
        public String url;
        public long size;
        public long createdAt;
        public long expireAt;
        public int references;
        public File file;
        public ByteArrayInputStream stream;
        private CacheEntryStatus status;
        /**
         * Each registered callback adds one to references, so the count tracks how many callers
         * are waiting on this entry.
         */
        private List<StatusCallback> callbacks = new ArrayList<>(1);

        /**
         * Add a callback to the entry, increase references count
         */
        public void addCallback(StatusCallback callback) {
            if (callback != null) {
                callbacks.add(callback);
                ++this.references;
            }
        }

        /**
         * Add callbacks to the entry, increase references count by callback size
         */
        public void addCallbacks(List<StatusCallback> callbacks) {
            if (callbacks != null) {
                this.callbacks.addAll(callbacks);
                this.references += callbacks.size();
            }
        }

        /**
         * Set status of the entry
         */
        public void setStatus(CacheEntryStatus status) {
            this.status = status;
            // Only notify if this is either error or complete
            if (status == CacheEntryStatus.COMPLETE || status == CacheEntryStatus.ERROR) {
                // Also only notify if callback is not null and not empty
                if (callbacks != null && !callbacks.isEmpty()) {
                    // On ERROR the callbacks stay registered, so a later status change notifies
                    // them again. On COMPLETE each one is removed after it is notified, so it
                    // fires only once.
                    for (Iterator<StatusCallback> iterator = callbacks.iterator(); iterator.hasNext();) {
                        StatusCallback c = iterator.next();
                        if (c != null) {
                            // Notify callback that the status has changed
                            c.onStatusChanged(this.url, status);
                            // Only remove callback if status is complete
                            if (status == CacheEntryStatus.COMPLETE) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }

        /**
         * Clone current entry with a new file location
         */
        public Entry withFile(File file) {
            // The copy starts with a new, empty callback list, so callbacks are not carried over.
            // The references count is copied, though, so it may no longer match the size of the
            // copy's list.
            Entry copy = new Entry();
            copy.url = this.url;
            copy.type = this.type;
            copy.status = this.status;
            copy.size = this.size;
            copy.createdAt = this.createdAt;
            copy.expireAt = this.expireAt;
            copy.references = this.references;
            copy.file = file;
            copy.stream = this.stream;
            return copy;
        }

        /**
         * Cache key is equal to this entries URL
         */
        public String cacheKey() {
            return url;
        }

        /**
         * Check if expiry date is in the past
         */
        public boolean isExpired() {
            // An expireAt of zero or below means the entry never expires.
            return this.expireAt > 0 && System.currentTimeMillis() > this.expireAt;
        }

        /**
         * Get a list of status callbacks
         */
        public List<StatusCallback> getCallbacks() {
            return callbacks;
        }

        @Override
        public int compareTo(@NonNull Entry other) {
            // Ordering, equality and hashing all use url only. Two entries with the same url are
            // equal whatever their file or status, and url must be non-null.
            return url.compareTo(other.url);
        }

        @Override
        public boolean equals(Object obj) {
            return (obj instanceof  Entry) && this.url.equals(((Entry) obj).url);
        }

        @Override
        public int hashCode() {
            return url.hashCode();
        }

        /**
         * Serializer responsible for read/write cache entry to a disk based journal
         */
        public static class EntrySerializer implements Serializer<Entry> {

            @Override
            public Entry deserialize(InputStream inputStream) throws IOException {
                if (inputStream == null) {
                    return null;
                }

                // close() is overridden so that closing this wrapper leaves the caller's stream
                // open. The caller owns that stream, and a journal may read several records from
                // it.
                DataInputStream dataInputStream = new DataInputStream(inputStream) {

                    @Override
                    public void close() {
                        // Don't allow closing of underneath stream
                    }
                };

                Entry entry = new Entry();
                // These fields are read in exactly the order serialize writes them. Any change to
                // one method has to be made in the other too, or existing journals will be
                // misread.
                entry.url = dataInputStream.readUTF();
                entry.type = CacheEntryType.fromValue(dataInputStream.readInt());
                entry.size = dataInputStream.readLong();
                entry.createdAt = dataInputStream.readLong();
                entry.expireAt = dataInputStream.readLong();
                entry.references = dataInputStream.readInt();
                entry.status = CacheEntryStatus.fromValue(dataInputStream.readInt());
                return entry;
            }

            @Override
            public void serialize(OutputStream outputStream, Entry entry) throws IOException {
                if (outputStream == null || entry == null) {
                    return;
                }

                // close() is overridden so the caller's stream stays open, because more records
                // may still be written to it.
                DataOutputStream dataOutputStream = new DataOutputStream(outputStream) {

                    @Override
                    public void close() {
                        // Don't allow closing of underneath stream
                    }
                };

                dataOutputStream.writeUTF(entry.url);
                // Enum ordinals are what gets written, so the declaration order of CacheEntryType
                // and CacheEntryStatus is part of the journal format.
                dataOutputStream.writeInt(entry.type.ordinal());
                dataOutputStream.writeLong(entry.size);
                dataOutputStream.writeLong(entry.createdAt);
                dataOutputStream.writeLong(entry.expireAt);
                dataOutputStream.writeInt(entry.references);
                dataOutputStream.writeInt(entry.status.ordinal());
                // The wrapper is never closed, so this flush is the only point that pushes
                // buffered bytes into the underlying stream.
                dataOutputStream.flush();
            }
        }
    }

    /**
     * Overall status for current cache
     */
    boolean canProcess();

    /**
     * Initialize the cache by setting up any folders or configurations
     */
    void initialize();

    /**
     * Persist cache details in a journal mechanism
     */
    void persist();

    /**
     * Clears this cache, deleting all cache files.
     */
    void clear();

    /**
     * Checks if a cache entry exists.
     */
    boolean exists(String key);

    /**
     * Retrieves a cache entry.  Returns null if it does not exist or is expired.
     */
    Entry get(String key);

    /**
     * Adds or replaces an entry to the cache.
     */
    void put(String key, Entry entry);

    /**
     * Removes a cache entry, if it exist.
     */
    void remove(String key);

    /**
     * Restores cache content from a journal mechanism
     */
    void restore();

    /**
     * Start cache operations
     */
    void start();

    /**
     * Stop cache operations
     */
    void stop();

    interface StatusCallback {

        /**
         * Called when status of a cache entry changes
         */
        void onStatusChanged(String url, CacheEntryStatus status);
    }
}
