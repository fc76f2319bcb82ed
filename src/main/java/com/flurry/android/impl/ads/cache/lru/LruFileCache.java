/*
 * Stores typed objects in a file cache by passing each entry's stream through the serializer: get
 * deserializes from an entry reader, put serializes into an entry writer, and putting null removes
 * the key. I/O failures are logged rather than thrown, so get then returns null.
 */
package com.flurry.android.impl.ads.cache.lru;

import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.impl.ads.core.serializer.Serializer;
import com.flurry.android.impl.ads.core.util.GeneralUtil;

import java.io.IOException;

/**
 * A LruFileStreamCache where each get/put is handled through a serializer.
 */
public class LruFileCache<ObjectType> extends LruFileStreamCache {

    private static final String kLogTag = "LruFileStreamCache";
    private final Serializer<ObjectType> fSerializer;

    public LruFileCache(Serializer<ObjectType> serializer, String name, long maxCacheSize, boolean removeOnExit) {
        super(name, maxCacheSize, removeOnExit);

        // The check runs after the superclass constructor, so that constructor has already
        // executed when this throws.
        if (serializer == null) {
            throw new IllegalArgumentException("Serializer cannot be null");
        }

        fSerializer = serializer;
    }

    public ObjectType get(String key) {
        ObjectType returnedObject = null;
        CacheEntryReader reader = null;
        try {
            reader = getReader(key);
            // A missing reader gives the same null result as a failed read.
            if (reader != null) {
                returnedObject = fSerializer.deserialize(reader.getInputStream());
            }
        } catch (IOException e) {
            Flog.p(3, kLogTag, "Exception during get for cache: " + getName(), e);
        } finally {
            // Closing in finally releases the reader whether or not deserialization threw.
            GeneralUtil.safeClose(reader);
        }
        return returnedObject;
    }

    public void put(String key, ObjectType object) {
        if (object == null) {
            remove(key);
        } else {
            CacheEntryWriter writer = getWriter(key);
            // With no writer the object is dropped without logging.
            if (writer != null) {
                try {
                    fSerializer.serialize(writer.getOutputStream(), object);
                } catch (IOException e) {
                    Flog.p(3, kLogTag, "Exception during put for cache: " + getName(), e);
                } finally {
                    // The writer is closed even after a serialization error.
                    GeneralUtil.safeClose(writer);
                }
            }
        }
    }
}
