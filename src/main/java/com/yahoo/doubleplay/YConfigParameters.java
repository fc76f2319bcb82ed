/*
 * Holds news configuration as public mutable fields with defaults, plus a feature-flag object
 * fixed at construction. Every instance field except featureFlags is non-final, so any holder can
 * change a value after construction. Time defaults come from millisecond constants computed with
 * TimeUnit. The one method, parseTopicsList, turns topicsJsonArray into a list of strings with
 * Gson.
 */
package com.yahoo.doubleplay;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yahoo.doubleplay.featureflags.NewsFeatureFlags;

import java.io.Reader;
import java.io.StringReader;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class YConfigParameters {

    /**
     * Constants are in milliseconds; for example 7 days × 86,400,000 gives 604,800,000.
     */
    public static final long ONE_WEEK_MILLIS = TimeUnit.DAYS.toMillis(7);
    public static final long TWO_MINUTES_MILLIS = TimeUnit.MINUTES.toMillis(2);
    /**
     * Same value as ONE_WEEK_MILLIS under a separate name. Likewise, THIRTY_DAYS_TTL_MILLIS equals
     * THIRTY_DAYS_MILLIS.
     */
    public static final long ONE_WEEK_RETENTION_MILLIS = TimeUnit.DAYS.toMillis(7);
    public static final long THIRTY_DAYS_MILLIS = TimeUnit.DAYS.toMillis(30);
    public static final long FOURTEEN_MINUTES_MILLIS = TimeUnit.MINUTES.toMillis(14);
    public static final long NINETY_DAYS_MILLIS = TimeUnit.DAYS.toMillis(90);
    public static final long FORTY_FIVE_DAYS_MILLIS = TimeUnit.DAYS.toMillis(45);
    public static final long THIRTY_DAYS_TTL_MILLIS = TimeUnit.DAYS.toMillis(30);
    public static final long SIXTY_DAYS_MILLIS = TimeUnit.DAYS.toMillis(60);
    public static final long ONE_YEAR_MILLIS = TimeUnit.DAYS.toMillis(365);

    /**
     * 365 days is 31,536,000,000 ms, which exceeds the int range, so these fields must stay long.
     */
    public long cacheMaxAgeMillis = ONE_YEAR_MILLIS;
    public long cacheRetentionMillis = NINETY_DAYS_MILLIS;
    public long staleAfterMillis = THIRTY_DAYS_MILLIS;

    public final NewsFeatureFlags featureFlags;

    public long retryDelayMillis = 500L;
    public int retryCount = 3;
    public boolean debugLogging = false;

    public String cachedTopicsJson = "[]";
    public boolean autoRefreshEnabled = true;
    public boolean forceRefresh = false;
    public String scriptUrl = "https://s.yimg.com/aaq/f10d509c/d339w0zc7zbkuu.js";

    /**
     * Read once per instance as fields initialise; the literal URL applies only when the system
     * property is unset.
     */
    public String baseUrl = System.getProperty("servers.news.url", "https://news.yahoo.com/");
    public boolean pushEnabled = true;
    public boolean analyticsEnabled = true;
    public boolean cacheEnabled = true;

    /**
     * Fields without an initializer start at 0, false or null; for example, maxConcurrentRequests
     * is 0 until it is assigned.
     */
    public int maxConcurrentRequests;

    public int zoomLevel;
    public boolean trackingEnabled;

    public boolean networkCacheEnabled;

    public boolean wifiOnly;

    /** Whether video posts play in place (off unless a setting turns it on). */
    public boolean mediaAutoPlayEnabled;

    public int webViewPoolSize;

    public boolean debugMenuEnabled = false;
    public boolean testModeEnabled = false;

    public String sessionId = "";

    public long timestampMillis = 0L;

    public boolean adsEnabled;
    public boolean bannerEnabled;
    public boolean videoEnabled;
    public boolean readerModeEnabled;
    public boolean offlineEnabled;
    public boolean keepAliveEnabled;
    public boolean prefetchPagesEnabled;
    public boolean commentsEnabled;
    public boolean reportEnabled;
    public boolean quickRefreshEnabled;
    public boolean feedPrefetchEnabled;
    public String overrideUrl;
    public boolean deepLinksEnabled;
    public boolean gdprConsent;
    public boolean verboseLogging = false;

    public int loadTimeoutSeconds;
    public boolean jsPrefetchEnabled;

    // Deserializes the topics array into a list of strings; null when absent or unserializable.
    public List<String> parseTopicsList() {

        // The method reads the topicsJsonArray field declared below; declaration order does not
        // matter inside a method body.
        JSONArray arr = this.topicsJsonArray;

        if (arr == null) {
            return null;
        }

        // The array is serialized back to JSON text so Gson can read it as a typed list.
        String json =
                arr.toString();

        Gson gson =
                new Gson();

        TypeToken<List<String>> token =
                new TypeToken<List<String>>() {};

        // Ensures fromJson never receives a null reader.
        Reader reader =
                json != null
                        ? new StringReader(json)
                        : null;

        // The TypeToken keeps the List<String> element type that erasure would otherwise lose. For
        // example, ["a","b"] becomes a two-element list, and [] becomes an empty list, not null.
        return reader != null
                ? (List<String>) gson.fromJson(
                        reader,
                        TypeToken.get(token.getType())
                )
                : null;
    }

    /**
     * 14 minutes, or 840,000 ms.
     */
    public long pollIntervalMillis = FOURTEEN_MINUTES_MILLIS;

    public int pageSize = 10;
    public int threadCount = 2;

    public boolean experimentsEnabled = false;
    public long sessionTimeoutMillis = FORTY_FIVE_DAYS_MILLIS;
    public long refreshIntervalMillis = THIRTY_DAYS_TTL_MILLIS;

    public int minAppVersion = 1;
    public long lastSyncTime = 0L;

    /**
     * Field initializers run in textual order, so retryCount already holds 3 here. retryCountA
     * through retryCountF each copy 3. Later changes to retryCount do not reach them, and
     * retryCountG, with no initializer, is 0.
     */
    public int retryCountA = retryCount;
    public int retryCountB = retryCount;
    public int retryCountC = retryCount;
    public int retryCountD = retryCount;
    public int retryCountE = retryCount;
    public int retryCountF = retryCount;
    public int retryCountG;
    public boolean notificationsEnabled = true;
    public boolean imagesEnabled = true;
    public boolean offlineMode = false;
    public boolean strictMode = false;
    public boolean animationsEnabled = true;
    public boolean shareEnabled = true;

    public int maxAgeDays = 14;
    public long dataExpiryMillis = SIXTY_DAYS_MILLIS;
    public String sectionName;

    public boolean parsedTopicsEnabled;

    public boolean hideOnScroll;

    public int logLevel;

    public boolean headerSwipeEnabled;

    public JSONObject kvStoreJson;

    public boolean legacyModeEnabled = false;
    public int maxCacheItems;

    public boolean validateCertificates;

    public boolean sponsoredEnabled;

    public JSONObject overridesJson;
    public boolean prefetchEnabled = false;
    public JSONObject initialConfigJson;
    public String networkType = "none";
    public boolean cookieSyncEnabled = false;
    public JSONArray topicsJsonArray;
    public int maxRetries;
    public boolean crashReportingEnabled = true;
    public boolean useCdn;
    public int articleCacheSize;
    public boolean tabletLayoutEnabled = true;
    public int listColumns = 1;
    /**
     * 604,800 seconds is 7 days, the same span as ONE_WEEK_MILLIS but measured in seconds.
     */
    public long maxAgeSeconds = 604800L;
    public long refreshThreshold = 10L;
    public boolean darkModeEnabled;
    public boolean liveBlogEnabled;
    public boolean storiesEnabled;
    public boolean autoplayEnabled;
    public boolean captionsEnabled;
    public boolean relatedStoriesEnabled;
    public boolean savedStoriesEnabled;
    public boolean inAppBrowserEnabled;
    public boolean onboardingEnabled;
    public boolean pullToRefreshEnabled;
    public boolean trendingEnabled;
    public boolean searchEnabled;
    public boolean weatherEnabled;

    /**
     * Field initializers, including the baseUrl property lookup, run before this body.
     * featureFlags is stored without a null check.
     */
    public YConfigParameters(NewsFeatureFlags featureFlags) {
        this.featureFlags = featureFlags;
    }

}
