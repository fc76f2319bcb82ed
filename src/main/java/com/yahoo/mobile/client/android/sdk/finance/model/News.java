/*
 * Models one news item parsed from JSON by Gson, with nested image and entity types, and stored as
 * a DbRecord marked with a seven-day DbExpire. Two lazily filled caches derive data from the
 * parsed lists: getSymbols pulls ticker symbols out of entity terms, and getBestImageForScreenSize
 * picks the first image with a tag containing a fixed marker. Both caches are filled on first
 * successful use and never reset, so images and entities should be set before either getter is
 * called.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.database.DbExpire;
import com.yahoo.mobile.client.android.sdk.finance.database.DbInfo;
import com.yahoo.mobile.client.android.sdk.finance.database.DbPrimaryKey;
import com.yahoo.mobile.client.android.sdk.finance.database.DbRecord;
import com.yahoo.mobile.client.android.sdk.finance.database.DbSerialize;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@DbExpire(days = 7)
public class News extends DbRecord implements Serializable {

    public static class NewsImage implements Serializable {
        @Expose
        public String url;

        @Expose
        public int width;

        @Expose
        public int height;

        @Expose
        public List<String> tags;
    }

    public static class NewsEntity implements Serializable {
        @Expose
        public String label;

        @Expose
        public String term;
    }

    private static final String TICKER_PREFIX = "TICKER:";

    private static final String IMAGE_TAG_STRING = "large_new_fixed";

    @Expose
    @DbPrimaryKey
    public String id;

    @Expose
    public long lastUpdate;

    @Expose
    public String title;

    @Expose
    public String link;

    @Expose
    public String summary;

    @Expose
    public String summary_source;

    @Expose
    public String published;

    @Expose
    public String publisher;

    @Expose
    @DbSerialize
    public List<NewsImage> images;

    @Expose
    public String type;

    @Expose
    public String author;

    @Expose
    public String hosted_type;

    @Expose
    @DbSerialize
    public List<NewsEntity> entities;

    private List<String> symbols;

    /**
     * Cache for getBestImageForScreenSize; it stays null until a matching image is found.
     */
    private NewsImage bestImageForScreenSize;

    /**
     * Builds the list once and then returns the same list, so later changes to entities are not
     * reflected. Each term that starts with TICKER_PREFIX loses those 7 characters, e.g.
     * "TICKER:AAPL" gives "AAPL". Null entities, null terms and other terms are skipped.
     */
    public List<String> getSymbols() {
        // A null or empty list returns a shared empty list without filling the cache, so a later
        // non-empty entities list is still scanned.
        if (entities == null || entities.isEmpty()) {
            return Collections.emptyList();
        }

        if (symbols == null) {
            symbols = new ArrayList<String>();
            for (final NewsEntity entity : entities) {
                if (entity != null && entity.term != null && entity.term.startsWith(TICKER_PREFIX)) {
                    symbols.add(entity.term.substring(TICKER_PREFIX.length()));
                }
            }
        }

        return symbols;
    }

    public NewsImage getBestImageForScreenSize() {
        if (images == null || images.isEmpty()) {
            return null;
        }

        // If no image matched before, the cache is still null and the whole list is scanned again
        // on every call.
        if (bestImageForScreenSize == null) {
            for (final NewsImage image : images) {
                // An image with no tags is skipped, and the search goes on to later images.
                if (image.tags == null || image.tags.isEmpty()) {
                    continue;
                }

                for (final String tag : image.tags) {
                    // This is a substring match, not equality: a tag such as "x_large_new_fixed_y"
                    // also qualifies, and the first matching image in list order wins.
                    if (tag.indexOf(IMAGE_TAG_STRING) > -1) {
                        bestImageForScreenSize = image;
                        return bestImageForScreenSize;
                    }
                }
            }
        }

        return bestImageForScreenSize;
    }

    /**
     * Gson uses this no-arg constructor and then sets the fields present in the JSON, so this
     * construction-time lastUpdate survives only when the JSON has no lastUpdate.
     */
    public News() {
        lastUpdate = DbInfo.getCurrentDate();
    }

    /**
     * The anonymous TypeToken subclass keeps the generic List<News> type that erasure would drop,
     * so Gson knows the element type when parsing a JSON array.
     */
    public static final Type ARRAY_TYPE = new com.google.gson.reflect.TypeToken<List<News>>(){}.getType();

    public static final Type SINGLE_TYPE = new com.google.gson.reflect.TypeToken<News>(){}.getType();
}
