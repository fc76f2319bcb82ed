/*
 * Sends one event as an HTTPS GET to a logging host, with retries, and falls back to the tracker's
 * queued logEvent path when the network is down or every attempt fails. The query is built from
 * the caller's page params, the event's metadata, cookie-derived values and default network,
 * device and app params. ConfigureTask fills the collector, cookie and property fields before
 * sends run. The send logic is static and takes the actor, whose cookieStorage is cached on first
 * use and whose sequenceNo grows with each send that reaches URL building.
 */
package com.yahoo.uda.yi13n.impl;

import android.net.Uri;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.ThreadBoundActor;
import com.yahoo.data.bcookieprovider.BCookieData;
import com.yahoo.data.bcookieprovider.BCookieUtils;
import com.yahoo.data.bcookieprovider.CookieEntry;
import com.yahoo.data.bcookieprovider.ResultCallback;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.BCookieProviderImpl;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.ActorTask;
import com.yahoo.uda.yi13n.CleanEvent;
import com.yahoo.uda.yi13n.EventData;
import com.yahoo.uda.yi13n.internal.AppData;
import com.yahoo.uda.yi13n.internal.DeviceInfo;
import com.yahoo.uda.yi13n.internal.Event;
import com.yahoo.uda.yi13n.internal.NetworkData;
import com.yahoo.uda.yi13n.internal.Utils;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public final class LogDirectActor extends ThreadBoundActor implements ResultCallback {
    public AppInfoModule analytics;

    public DeviceInfoModule cache;

    public long appSpId;

    public Properties properties;

    public RandomSampler eventConfig;

    public NetworkInfoCollector settings;

    /**
     * At 100 or more, every send is skipped.
     */
    public int sampleRate;

    public boolean sampled;

    public CookieEntry cookieProvider;

    public BCookieData cookieStorage;

    /**
     * Default host; a non-empty host argument to sendLogDirect takes its place.
     */
    public String hostName;

    /**
     * Sent as "_gsqno" and incremented after each use, so the numbers only count sends that got
     * past the sampling and network checks.
     */
    public long sequenceNo;

    public String userAgent;

    private static final String TAG = "LogDirect";

    public LogDirectActor(Actor actor, boolean threadBound) {
        super(actor, threadBound);
    }

    public static void sendLogDirect(LogDirectActor ref, long siteSpId, long appSpId, final String eventName, final CleanEvent metadata, JSONObject params, int timeSec, int timeMs, final String host, boolean isAppEvent) {
        // The check is made before any network or URL work, so a skipped event leaves no trace but
        // a debug log.
        if(ref.sampleRate >= 100) {
            BCookieUtils.logDebug(TAG, "Not sampled! Event will not be sent!");
            return;
        }

        // With no connection, no request is tried and the event goes straight to the fallback.
        if (!((NetworkData) ref.settings.fetchSink()).connected) {
            fallbackLogEvent(siteSpId, appSpId, eventName, metadata, host, isAppEvent);
            return;
        }

        Uri.Builder logDirectBuilder = new Uri.Builder();

        if (!Utils.isNullOrEmpty(host)) {
            logDirectBuilder.scheme("https").encodedAuthority(host).appendPath("p");
        }
        else {
            logDirectBuilder.scheme("https").encodedAuthority(ref.hostName).appendPath("p");
        }
        // A siteSpId of 0 means no separate site: with appSpId 42 the query gets s=42 only; with
        // siteSpId 7 it gets s=7 and _appsid=42.
        if (siteSpId == 0) {
            logDirectBuilder.appendQueryParameter("s", Long.toString(appSpId));
        }
        else {
            logDirectBuilder.appendQueryParameter("s", Long.toString(siteSpId));
            logDirectBuilder.appendQueryParameter("_appsid", Long.toString(appSpId));
        }
        // "t" and "_ts" both carry seconds; milliseconds go only in "_ms".
        logDirectBuilder.appendQueryParameter("t", Integer.toString(timeSec));
        logDirectBuilder.appendQueryParameter("_ts", Integer.toString(timeSec));
        logDirectBuilder.appendQueryParameter("_ms", Integer.toString(timeMs));
        Iterator<String> pageIterator = params.keys();
        while (pageIterator.hasNext()) {
            String pageKey = pageIterator.next();

            // "outcm" is kept for the copy of the "_E" metadata value below, so a caller's own
            // "outcm" page key is dropped with a warning.
            if (pageKey != null && pageKey.equals("outcm")) {
                BCookieUtils.logWarning(TAG, "YI13N ERROR: Invalid page parameter key: outcm. User should never use the key outcm");
                continue;
            }
            String pageValue = params.optString(pageKey);
            // Keys or values that fail these checks are skipped silently.
            if (Utils.isValidKey(pageKey) && Utils.isValidValue(pageValue))
                logDirectBuilder.appendQueryParameter(pageKey, pageValue);
        }

        if (metadata != null) {
            // Copies the event's backing map into a JSONObject so its entries can be walked and
            // read as strings.
            JSONObject json = new JSONObject((ConcurrentHashMap) metadata.b_4);
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = json.optString(key);

                if (Utils.isValidKey(key) && Utils.isValidValue(value)) {
                    // The "_E" value is sent twice, once as "outcm" and once under "_E".
                    if ("_E".equals(key)) {
                        logDirectBuilder.appendQueryParameter("outcm", value);
                    }
                    logDirectBuilder.appendQueryParameter(key, value);
                }
            }
        }
        // The first send fetches cookie data with a blocking call; later sends reuse the cached
        // value.
        if(ref.cookieStorage == null) {
            ref.cookieStorage =  ((BCookieProviderImpl)(ref.cookieProvider)).getCookieBlocking();
        }

        CleanEvent params2 = new CleanEvent(15);
        JSONObject object = Utils.toTransferParams(ref.cookieStorage, -1L);
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = object.optString(key);
            // k2 takes the value first and the key second.
            params2.k2(value, key);
        }
        // The collectors' current results are read here for each send.
        Utils.addDefaultParams(params2, (NetworkData) ref.settings.fetchSink(), (DeviceInfo) ref.cache.fetchSink(), (AppData) ref.analytics.fetchSink(), ref.properties, -1L);
        params2.k2(ref.sequenceNo, "_gsqno");
        ref.sequenceNo++;

        if (!Utils.isNullOrEmpty(eventName))
            params2.k2(eventName, "_E");

        // These parameters are sanitized and then appended without the key and value checks used
        // for the caller's params.
        params2.sanitize();
        JSONObject json = new JSONObject((ConcurrentHashMap) params2.b_4);
        Iterator<String> iterator2 = json.keys();
        while (iterator2.hasNext()) {
            String key = iterator2.next();
            String value = json.optString(key);
            logDirectBuilder.appendQueryParameter(key, value);
        }

        BCookieUtils.logDebug(TAG, "URL Preparation done for logDirect");
        CookieStore cookieStoreDuber = ref.cookieStorage.cookieStore;
        // "1": Y cookie only, "2": T cookie only, "3": both, "0": neither
        String cookiesAvailable = "0";
        List<HttpCookie> x = cookieStoreDuber.getCookies();
        boolean isYPresent = false;
        boolean isTPresent = false;
        int i = 0;
        while (i < x.size()) {
            if (x.get(i).getName().equalsIgnoreCase("Y"))
                isYPresent = true;
            if (x.get(i).getName().equalsIgnoreCase("T"))
                isTPresent = true;
            i++;
        }
        // Name matching is case-insensitive, so a cookie named "y" counts as Y.
        if (isYPresent && !isTPresent)
            cookiesAvailable = "1";
        else if (!isYPresent && isTPresent)
            cookiesAvailable = "2";
        else if (isYPresent && isTPresent)
            cookiesAvailable = "3";

        // Builds the Cookie header from the store for the final URL, so only cookies that match
        // that host and path are sent.
        String cookieStr = com.yahoo.android.yconfig.internal.utils.StringUtils.getCookieHeader(cookieStoreDuber, Uri.parse(logDirectBuilder.build().toString()));

        String ydi = ref.cookieStorage.deviceId;
        BCookieUtils.logDebug(TAG, "Cookies Preparation done for logDirect");
        String logDirectUrl = logDirectBuilder.build().toString();
        BCookieUtils.logDebug(TAG, "LogDirect URL : " + logDirectUrl);
        // Three tries at most; anything but 200 after them, including 0 when every try threw,
        // sends the event down the fallback path.
        int responseCode = ref.postWithRetry(logDirectUrl, cookieStr, ydi, cookiesAvailable, 3);
        if (responseCode != 200) {
            fallbackLogEvent(siteSpId, appSpId, eventName, metadata, host, isAppEvent);
        }
    }

    /**
     * Re-logs an event through the tracker's queued sendEvent path, marked with "_fallback" and an
     * "_err_rs" reason. App events return at once, so of the callers here only LogDirectTask,
     * which passes false, ever falls back. With a non-zero siteSpId, the app id moves to "_appsid"
     * and the site id becomes the event id; with siteSpId 0 the app id is kept as the event id.
     * The metadata entries are copied in after the fallback fields.
     */
    public static void fallbackLogEvent(long siteSpId, long appSpId, String eventName, CleanEvent metadata, String host, boolean isAppEvent) {
        if (isAppEvent) {
            return;
        }
        CleanEvent fallbackParams = new CleanEvent(15);
        if (!Utils.isNullOrEmpty(host)) {
            fallbackParams.k2(host, "logDirectHostName");
        }
        if (siteSpId != 0L) {
            fallbackParams.k2(new Long(appSpId), "_appsid");
            appSpId = siteSpId;
        }
        fallbackParams.k2("LogDirect network unreachable", "_err_rs");
        fallbackParams.k2(1, "_fallback");
        Utils.copyEntries(fallbackParams, metadata);
        BCookieUtils.logDebug(TAG, "LogDirect fails due to network reason. Fallback to use normal logEvent");
        try {
            // The exception only reaches the catch below, so without a tracker the fallback is
            // logged as failed and the event is lost.
            if (Yi13nImpl.instance == null) {
                throw new Exception("Please use getConfiguredDefault to initialize YI13N first");
            }
            Yi13nImpl instance = Yi13nImpl.instance;
            instance.sendEvent(null, Event.EventType.EVENT, appSpId, eventName, fallbackParams, null, null);
        } catch (Exception e) {
            BCookieUtils.logWarning(TAG, "Fallback log event failed");
        }
    }

    @Override
    public final void deliver(CookieEntry cookieAccess, BCookieData cookieRetrieved) {
        // Moves the cookie result onto this actor's own queue as an ActorTask with code 12 rather
        // than handling it on the caller's thread.
        submit(new ActorTask(12, this, cookieRetrieved));
    }

    /**
     * Makes one GET per call and calls itself with retries minus 1 on any status but 200, so
     * retries 3 gives at most three tries: for 500, 500, 200 it returns 200 on the third. When
     * retries reaches 0 it returns 0 at once, so the caller sees 0 once every try has failed.
     */
    public final int postWithRetry(String url, String cookies, String ydi, String cookiesAvailable, int retries) {
        int responseCode = 0;
        if (retries == 0) {
            return 0;
        }
        BCookieUtils.logDebug(TAG, "Try " + retries + " times to send data to geo");
        Scanner scanner = null;
        HttpsURLConnection connection = null;
        String response;
        try {
            connection = (HttpsURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            // Reads time out after 10 seconds.
            connection.setReadTimeout(10000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("User-Agent", userAgent);
            connection.setRequestProperty("X-GUC", "1");
            // Reports which of the Y and T cookies are present, as computed by sendLogDirect.
            connection.setRequestProperty("X-YT", cookiesAvailable);
            if (!Utils.isNullOrEmpty(ydi)) {
                connection.setRequestProperty("X-YDI", ydi);
                BCookieUtils.logDebug(TAG, "X_YDI is set to " + ydi);
            }
            if (!Utils.isNullOrEmpty(cookies)) {
                connection.setRequestProperty("Cookie", cookies);
            }
            connection.connect();
            responseCode = connection.getResponseCode();
            StringBuilder builder = new StringBuilder();
            // The body comes from the error stream on non-200 replies; it is read only for the
            // debug log.
            if (responseCode == 200) {
                scanner = new Scanner(connection.getInputStream());
            } else {
                scanner = new Scanner(connection.getErrorStream());
            }
            while (scanner.hasNextLine()) {
                builder.append(scanner.nextLine());
            }
            response = builder.toString();
        } catch (Exception e) {
            BCookieUtils.logException(TAG, "Error happened when uploading to GEO", e);
            response = "";
        } finally {
            // Closing in finally releases the connection and stream on both success and failure.
            if (connection != null) {
                connection.disconnect();
            }
            if (scanner != null) {
                scanner.close();
            }
        }
        BCookieUtils.logDebug(TAG, "Status code : " + responseCode + " Response : " + response);
        if (responseCode != 200) {
            return postWithRetry(url, cookies, ydi, cookiesAvailable, retries - 1);
        }
        return 200;
    }
}
