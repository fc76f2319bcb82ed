/*
 * Parcelable set of feed filters (category, entity, league, team or player), plus a video flag,
 * that is turned into request query parameters and a cache key. Both constructors end in
 * setFilters, which wraps the list read-only and registers the instance with the service locator.
 * The list is kept sorted by type code and then by value, so category and entity filters come
 * before league, team and player ones; toString, getKey and equals rely on that order.
 * toQueryParams and getKey read the settings and preferences fields, so those must be assigned
 * before either is called.
 */
package com.yahoo.doubleplay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.doubleplay.config.LocaleConfig;
import com.yahoo.doubleplay.di.ServiceLocator;
import com.yahoo.mobile.client.share.util.StringUtil;
import com.yahoo.mobile.common.prefs.AppPreferences;
import com.yahoo.mobile.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CategoryFilters implements Parcelable {

    private List<CategoryFilter> filters;
    private boolean video;

    public static final CategoryFilters DEFAULT = CategoryFiltersFactory.create("NEWS");

    public static final Parcelable.Creator<CategoryFilters> CREATOR = new CategoryFiltersCreator();

    /**
     * Supplies the language and locale key; it is not assigned anywhere in this class.
     */
    LocaleConfig settings;

    /**
     * Source of the stored local-news ids, which are read only for the LOCAL category.
     */
    AppPreferences preferences;

    /**
     * Builds the parameters from each filter, then adds region, lang and device_os, plus video=1
     * when the flag is set. Repeated league, team or player filters are joined into one comma
     * list, e.g. LEAGUE filters nfl and mlb are sorted to mlb, nfl and give leagues=mlb,nfl. A
     * later category or entity filter replaces an earlier value under the same key.
     */
    public Map<String, String> toQueryParams() {
        final String lang = settings.getLanguage();
        // Region is derived from the language rather than read separately.
        final String region = LocaleConfig.getRegion(lang);

        Map<String, String> params = new HashMap<>();
        for(CategoryFilter filter : filters) {
            switch(filter.type) {
                case CategoryFilter.CATEGORY:
                    if (StringUtils.isNotEmpty(filter.value)) {
                        if("LOCAL".equals(filter.value)) {
                            // LOCAL sends the two stored ids instead of a category. Either id may
                            // be null if it was never saved, and the HashMap keeps the null value.
                            params.put("dma_id", preferences.getString("key_local_news_dma_id", null));
                            params.put("woeid", preferences.getString("key_local_news_woe_id", null));
                        } else {
                            params.put("category", filter.value);
                        }
                    }
                    break;
                case CategoryFilter.LEAGUE:
                    addToParams(params, "leagues", filter.value);
                    break;
                case CategoryFilter.TEAM:
                    addToParams(params, "teams", filter.value);
                    break;
                case CategoryFilter.PLAYER:
                    addToParams(params, "players", filter.value);
                    break;
                case CategoryFilter.ENTITY:
                    params.put("entity", filter.value);
                    break;
                default:
                    break;
            }
        }
        params.put("region", region);
        params.put("lang", lang);
        params.put("device_os", "2");
        if (video) {
            params.put("video", "1");
        }

        return params;
    }

    public boolean isVideo() {
        return video;
    }

    /**
     * Starts from toString. LOCAL gets the stored id appended (LOCAL-<id>, or LOCAL-null when
     * unset), SAVED stays bare, and anything else gets the locale key, e.g. NEWS becomes
     * NEWS-<locale key>. A video set never matches LOCAL or SAVED because toString prefixes
     * video:, so it always gets the locale suffix.
     */
    public String getKey() {
        final String lang = settings.getLocaleKey();
        String key = toString();

        if("LOCAL".equals(key)) {
            String city =  preferences.getString("key_local_news_dma_id", null);
            key = new StringBuilder(key).append("-").append(city).toString();
        } else if(!"SAVED".equals(key)) {
            key += "-" + lang;
        }
        return key;
    }

    /**
     * Same value as getKey, so an id and a key never differ.
     */
    public String getId() {
        return getKey();
    }

    public String getFeaturedKey() {
        return "featured-" + getKey();
    }

    /**
     * Category and entity filters replace the string built so far, while league, team and player
     * filters are comma-appended. Sorting puts type codes 0 and 1 first, so any leagues follow the
     * category. For example, CATEGORY NEWS plus LEAGUE nfl gives NEWS,league-nfl, or
     * video:NEWS,league-nfl when the video flag is set.
     */
    @Override
    public String toString() {
        String filterString = "";
        for(CategoryFilter filter : filters) {
            switch(filter.type) {
                case CategoryFilter.CATEGORY:
                    filterString = filter.value;
                    break;
                case CategoryFilter.ENTITY:
                    filterString = "entity-"+filter.value;
                    break;
                case CategoryFilter.LEAGUE:
                    filterString = appendFilter(filterString, "league-"+filter.value);
                    break;
                case CategoryFilter.TEAM:
                    filterString = appendFilter(filterString, "team-"+filter.value);
                    break;
                case CategoryFilter.PLAYER:
                    filterString = appendFilter(filterString, "players-"+filter.value);
                    break;
                default:
                    break;
            }
        }

        return video ? "video:" + filterString : filterString;
    }

    /**
     * Adds a comma only when something is already present, so the first part has no leading comma.
     */
    private static String appendFilter(String filterString,  String toAppend) {
        StringBuilder sb = new StringBuilder();
        if(StringUtil.isEmpty(filterString)) {
            sb.append(toAppend);
        } else {
            sb.append(filterString).append(',').append(toAppend);
        }
        return sb.toString();
    }

    /**
     * The same comma joining, applied to an existing map entry.
     */
    private static void addToParams(Map<String, String> params, String key, String value) {
        if(params.containsKey(key)) {
            params.put(key, params.get(key)+","+value);
        } else {
            params.put(key, value);
        }
    }

    /**
     * Stores a read-only view, so the caller's list remains the backing store. Registers the
     * instance with the service locator on every construction, including when it is read back from
     * a parcel.
     */
    private void setFilters(List<CategoryFilter> list, boolean video) {
        filters = Collections.unmodifiableList(list);
        this.video = video;
        ServiceLocator.getInstance().registerFilters(this);
    }

    /**
     * One typed filter value. The type codes set the sort order: CATEGORY 0 and ENTITY 1 come
     * before LEAGUE 20, TEAM 21 and PLAYER 22.
     */
    public static class CategoryFilter implements Parcelable, Comparable {

        public static final int CATEGORY = 0;
        public static final int ENTITY   = 1;
        public static final int LEAGUE   = 20;
        public static final int TEAM     = 21;
        public static final int PLAYER   = 22;

        public static final Parcelable.Creator<CategoryFilter> CREATOR = new CategoryFilterCreator();

        final int type;
        final String value;

        public CategoryFilter(final int type, final String value) {
            this.type = type;
            this.value = value;
        }

        /**
         * Orders by type code first and then by the value string. equals and compareTo both rest
         * on this, so two filters are equal exactly when both type and value match.
         */
        public int compareFilter(CategoryFilter other) {
            if (this.type < other.type) {
                return -1;
            } else if (this.type > other.type) {
                return 1;
            }
            return this.value.compareTo(other.value);
        }

        @Override
        public String toString() {
            return "type = " + type + ", value = " + value;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null || !(o instanceof CategoryFilter)) return false;
            return 0 == this.compareFilter((CategoryFilter) o);
        }

        @Override
        public int hashCode() {
            // Combines type and value so that equal filters hash alike; a null value counts as 0.
            return 31 * type + (value == null ? 0 : value.hashCode());
        }

        /**
         * Implements raw Comparable, so an argument that is not a CategoryFilter fails the cast
         * with ClassCastException.
         */
        @Override
        public int compareTo(Object o) {
            return this.compareFilter((CategoryFilter) o);
        }

        /**
         * Reads type and then value, the same order writeToParcel writes them.
         */
        protected CategoryFilter(Parcel in) {
            type = in.readInt();
            value = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel p, int flags) {
            p.writeInt(type);
            p.writeString(value);
        }
    }

    /**
     * Sorts the caller's list in place before storing it, so the caller sees the new order too.
     */
    CategoryFilters(List<CategoryFilter> filters, boolean video) {
        Collections.sort(filters);
        setFilters(filters, video);
    }

    /* package */ CategoryFilters(Parcel in) {
        // No sort happens here; the list comes back in the order writeToParcel wrote it, which was
        // already sorted.
        List<CategoryFilter> list = new ArrayList<>();
        in.readList(list, CategoryFilter.class.getClassLoader());
        // The video flag byte follows the list, matching the write order.
        setFilters(list, in.readByte() > 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeList(filters);
        p.writeByte((byte) (video ? 1 : 0));
    }

    /**
     * Hashes the filter list and the video flag, using the Boolean.hashCode constants 1231 and
     * 1237.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((filters == null) ? 0 : filters.hashCode());
        result = prime * result + (video ? 1231 : 1237);
        return result;
    }

    /**
     * Two sets are equal when their cache keys match, so the same filters under different locale
     * keys are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if(o == null || !(o instanceof CategoryFilters)) {
            return false;
        }
        return this.getKey().equals(((CategoryFilters)o).getKey());
    }

    /**
     * True when any filter has type CATEGORY; false for a null or empty list.
     */
    public boolean hasNamedCategory() {
        if(filters != null) {
            for(CategoryFilter filter : filters) {
                if(filter.type == CategoryFilters.CategoryFilter.CATEGORY) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when some CATEGORY filter's value starts with author-.
     */
    public boolean hasAuthorFilter() {
        if(filters != null) {
            for(CategoryFilter filter : filters) {
                if(filter.type == CategoryFilters.CategoryFilter.CATEGORY
                    && filter.value.startsWith("author-")) {
                    return true;
                }
            }
        }
        return false;
    }
}
