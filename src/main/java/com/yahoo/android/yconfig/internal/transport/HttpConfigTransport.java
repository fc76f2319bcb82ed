/*
 * Fetches configuration with an HTTPS POST and records the response metadata on the transport's
 * shared fields. openStream gathers cookie and device data from the cookie provider, settles the
 * reason code and change index, and may rebuild the request parameters. It then prepares cookies,
 * an X-YT flag and a conditional ETag header, writes a JSON body and reads the status. Only a 200
 * or 304 returns a stream; run in the base class reads it and then calls release, which
 * disconnects. userAgent is static and must already be set, as the factory does, before openStream
 * runs.
 */
package com.yahoo.android.yconfig.internal.transport;

import android.app.UiModeManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.media3.container.VersionNumber;

import com.google.android.material.shape.l;
import com.yahoo.android.yconfig.ResourceIds;
import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.NetworkRequestType;
import com.yahoo.android.yconfig.internal.SdkInfo;
import com.yahoo.android.yconfig.internal.data.ConfigDataStore;
import com.yahoo.android.yconfig.internal.utils.StringUtils;
import com.yahoo.data.bcookieprovider.BCookieData;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.BCookieProviderImpl;
import com.yahoo.mobile.client.share.apps.AppInfoUtil;
import com.yahoo.mobile.client.share.logging.YConfigLog;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http Transport implementation of the {@link com.yahoo.android.yconfig.internal.transport.ConfigTransport} that uses {@link java.net.URL}
 */
public final class HttpConfigTransport extends ConfigTransport {

    /**
     * Kept as a field so that release can disconnect it after run has read the response.
     */
    public HttpsURLConnection connection;
    public Context context;
    public l requestParams;
    public static String userAgent;

    @Override
    public final void release() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public final InputStream openStream() throws IOException {
        URL url = new URL(this.url);
        Uri uri = Uri.parse(this.url);

        // Start time for durationMs, which therefore covers connecting, writing the body and
        // waiting for the status.
        final long start = System.currentTimeMillis();
        connection = (HttpsURLConnection) url.openConnection();
        // A read timeout is 10 s and a connect timeout is 15 s; either one surfaces as an
        // IOException that run records as an IO error.
        connection.setReadTimeout(10000 /* milliseconds */);
        connection.setConnectTimeout(15000 /* milliseconds */);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", userAgent);
        connection.setRequestProperty("Content-Type", "application/json");
        // A fresh random id is sent on each call; the id the server returns is read back into
        // requestId.
        connection.setRequestProperty("x-request-id", UUID.randomUUID().toString());
        connection.setDoInput(true);
        connection.setDoOutput(true);

        JSONObject eTagMap = ConfigDataStore.readYuidMap();
        // With an empty map every later optString lookup returns an empty string, so no
        // If-None-Match is sent.
        if (eTagMap == null) {
            eTagMap = new JSONObject();
        }

        BCookieProviderImpl bCookieProvider = BCookieProviderFactory.getInstance(context);
        BCookieData bCookieData;

        ParameterProvider.ResponseType responseType = (ParameterProvider.ResponseType) requestParams.c_2;
        NetworkRequestType requestType = (NetworkRequestType) requestParams.i;

        // The ALL response type uses the provider's cached cookie data without waiting; other
        // types block until the cookie data is available.
        if (ParameterProvider.ResponseType.ALL.equals(responseType)) {
            bCookieData = bCookieProvider.getCachedCookieData();
        } else {
            bCookieData = bCookieProvider.getCookieBlocking();
        }

        // Cookies held in j take precedence over the provider's store.
        CookieStore cookieStore = (CookieStore) requestParams.j != null
                ? (CookieStore) requestParams.j
                : bCookieData.cookieStore;

        // Filled from countryCode only when the transport has no value of its own.
        if (StringUtils.isEmpty(lastChangeIndex)) {
            lastChangeIndex = bCookieData.countryCode;
        }

        // A reason already set on the transport wins over the one in l; the chosen values are then
        // written back into l and k.
        reasonCode = StringUtils.isEmpty(reasonCode) ? (String) requestParams.l : reasonCode;

        YConfigLog.debug("YCONFIG", "reasonCode:" +reasonCode);
        requestParams.l = reasonCode;
        requestParams.k = lastChangeIndex;
        // Only rebuilt if device id is absent
        if (StringUtils.isEmpty((String) requestParams.d)) {
            String advertiserId = bCookieData.advertiserId;
            String uuid = bCookieData.uuid;

            // The id falls back in order: advertiserId, then uuid, then empty, and an empty or
            // zero-filled value counts as absent. For example, a zero-filled advertiserId with
            // uuid abc gives abc.
            if (StringUtils.isEmpty(advertiserId) || "00000000-0000-0000-0000-000000000000".equals(advertiserId)) {
                if (StringUtils.isEmpty(uuid) || "00000000-0000-0000-0000-000000000000".equals(uuid)) {
                    advertiserId = "";
                } else {
                    advertiserId = uuid;
                }
            }

            // The two constructor forms differ: ALL passes responseType, and other types pass
            // cookieStore and requestType instead.
            if (ParameterProvider.ResponseType.ALL.equals(responseType)) {
                requestParams = new l(context, (List) requestParams.b,
                        responseType, bCookieData.sourceTag, (String) requestParams.g,
                        (Hashtable) requestParams.h_2,
                        advertiserId, bCookieData.amazonAdvertiserId, reasonCode);
            } else {
                requestParams = new l(context, (List) requestParams.b,
                        bCookieData.sourceTag, (String) requestParams.g,
                        (Hashtable) requestParams.h_2,
                        advertiserId, bCookieData.amazonAdvertiserId, cookieStore, requestType, reasonCode);
            }
            // Set again because requestParams now refers to the new object, not the one assigned
            // above.
            requestParams.k = this.lastChangeIndex;
        }

        if (NetworkRequestType.MAIL_FORCE_REFRESH.equals(requestType)) {
            // A new CookieManager's store starts empty, so only the cookies copied in the loop
            // below are sent.
            CookieStore copiedCookieStore = new CookieManager().getCookieStore();
            for (HttpCookie cookie : cookieStore.getCookies()) {
                String name = cookie.getName();
                // A null domain becomes empty, so such a cookie falls through to the last branch
                // and is re-homed.
                String domain = cookie.getDomain() == null ? "" : cookie.getDomain();
                HttpCookie newCookie;

                // Y and T match in any case and pass unchanged. BX is matched exactly and sent as
                // B. Cookies already on the fixed domain or a subdomain of it pass unchanged. All
                // the rest are copied onto the fixed domain with path /, keeping their value,
                // secure flag and max age.
                if ("Y".equalsIgnoreCase(name) || "T".equalsIgnoreCase(name)) {
                    newCookie = cookie;
                } else if ("BX".equals(name)) {
                    String value = cookie.getValue();
                    boolean secure = cookie.getSecure();
                    long maxAge = cookie.getMaxAge();
                    newCookie = new HttpCookie("B", value);
                    newCookie.setDomain(".yahoo.com");
                    newCookie.setPath("/");
                    newCookie.setSecure(secure);
                    newCookie.setMaxAge(maxAge);
                } else if ("yahoo.com".equalsIgnoreCase(domain) || domain.endsWith(".yahoo.com")) {
                    newCookie = cookie;
                } else {
                    String value = cookie.getValue();
                    boolean secure = cookie.getSecure();
                    long maxAge = cookie.getMaxAge();
                    newCookie = new HttpCookie(name, value);
                    newCookie.setDomain(".yahoo.com");
                    newCookie.setPath("/");
                    newCookie.setSecure(secure);
                    newCookie.setMaxAge(maxAge);
                }

                // A null URI stores the cookie without tying it to a URL, which CookieStore.add
                // allows.
                copiedCookieStore.add(null, newCookie);
            }

            // The request uses the copy; the source store, shared with its owner, keeps its cookies.
            cookieStore = copiedCookieStore;
        }

        // Built from whichever store remains after the step above, so a force refresh sends the
        // renamed and re-homed cookies.
        cookieHeader = StringUtils.getCookieHeader(cookieStore, uri);

        // The cookie header is not cached for a mail force refresh
        if (!NetworkRequestType.MAIL_FORCE_REFRESH.equals(requestType)) {
            String headerText = StringUtils.encode(cookieHeader);
            // Stored in encoded form; apply writes to disk asynchronously.
            context.getSharedPreferences("yconfig_cookie_header", Context.MODE_PRIVATE).edit().putString("cookieHeader", headerText).apply();
        }

        String requestETag = "";
        boolean hasY = false;
        boolean hasT = false;
        // One pass finds the ETag keyed by the encoded Y value and notes whether Y and T are
        // present; if there are several Y cookies, the last one wins.
        for (HttpCookie cookie : cookieStore.getCookies()) {
            if (cookie.getName().equalsIgnoreCase("Y")) {
                yCookie = StringUtils.parseCookieValue(cookie.getValue());
                requestETag = eTagMap.optString(StringUtils.encode(yCookie));
                hasY = true;
            }
            if (cookie.getName().equalsIgnoreCase("T")) {
                hasT = true;
            }
        }
        final String xYT;
        // X-YT encodes presence with Y adding 1 and T adding 2: 0 means neither, 1 only Y, 2 only
        // T, 3 both.
        if (hasY && !hasT) {
            xYT = "1";
        } else if (!hasY && hasT) {
            xYT = "2";
        } else if (hasY && hasT) {
            xYT = "3";
        } else {
            xYT = "0";
        }
        // The default ETag is used only when no Y value is known at all, not when a Y value simply
        // has no stored ETag.
        if (StringUtils.isEmpty(requestETag) && StringUtils.isEmpty(yCookie)) {
            requestETag = eTagMap.optString("default");
        }
        if (!StringUtils.isEmpty(requestETag)) {
            // A matching ETag lets the server answer 304, which is accepted below.
            connection.setRequestProperty("If-None-Match", requestETag);
        }
        connection.setRequestProperty("X-YT", xYT);

        connection.setRequestProperty("Cookie", cookieHeader);

        // getOutputStream connects, so every request header must be set before this line.
        OutputStream output = connection.getOutputStream();
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output, "UTF-8"));

        // Build the JSON request body from the request parameters
        String androidId = (String) requestParams.f;
        String adId = (String) requestParams.e;
        String deviceId = (String) requestParams.d;
        Hashtable customFields = (Hashtable) requestParams.h_2;
        String changeIndex = (String) requestParams.g;
        Context paramsContext = (Context) requestParams.a_6;
        JSONObject body = new JSONObject();
        try {
            String appVersion = AppInfoUtil.getAppVersion(paramsContext);
            String osVersion = Build.VERSION.RELEASE;
            body.put("responseType", ((ParameterProvider.ResponseType) requestParams.c_2).toString());
            body.put("locale", Locale.getDefault().toString());
            body.put("appId", l.n);
            body.put("shortName", l.m);
            body.put("os", "Android");
            // Version strings go through VersionNumber before being sent; the raw values are also sent under
            // debug.
            if (VersionNumber.f(appVersion)) {
                body.put("appVersion", VersionNumber.b(VersionNumber.c(appVersion)));
            }
            if (VersionNumber.f(osVersion)) {
                body.put("osVersion", VersionNumber.b(VersionNumber.c(osVersion)));
            }
            String deviceType = paramsContext.getString(ResourceIds.CUSTOMIZE_DEVICE_TYPE);
            // A device type resource that is not empty overrides detection.
            if (StringUtils.isEmpty(deviceType)) {
                // Mode type 4 is a television
                if (((UiModeManager) paramsContext.getSystemService("uimode")).getCurrentModeType() == 4) {
                    deviceType = "tv";
                } else {
                    deviceType = StringUtils.isTablet(paramsContext) ? "tablet" : "smartphone";
                }
            }
            body.put("deviceType", deviceType);
            // The reason is always sent; the ids below are added only when they are not empty.
            body.put("reason", (String) requestParams.l);
            if (!StringUtils.isEmpty(deviceId)) {
                body.put("di", deviceId);
            }
            if (!StringUtils.isEmpty(adId)) {
                body.put("advertiserId", adId);
            }
            if (!StringUtils.isEmpty(androidId)) {
                body.put("androidId", androidId);
            }
            // The change index from g is left out when it is empty or exactly "0".
            if (!StringUtils.isEmpty(changeIndex) && !changeIndex.equals("0")) {
                body.put("lastChangeIndex", changeIndex);
            }
            JSONObject sdks = new JSONObject();
            // Each SDK becomes an entry keyed by its package name; a null list still sends an
            // empty sdks object.
            List sdkInfos = (List) requestParams.b;
            if (sdkInfos != null) {
                for (SdkInfo sdkInfo : (List<SdkInfo>) sdkInfos) {
                    JSONObject sdk = new JSONObject();
                    sdk.put("version", sdkInfo.getVersion());
                    sdks.put(sdkInfo.getPackageName(), sdk);
                }
            }
            body.put("sdks", sdks);
            JSONObject cf = new JSONObject();
            if (customFields != null && customFields.size() > 0) {
                for (String key : (Set<String>) customFields.keySet()) {
                    cf.put(key, customFields.get(key));
                }
            }
            // _ycfi is added only when g() returns a positive number, and cf is sent only when it
            // ends up with at least one entry.
            long ycfi = requestParams.g();
            if (ycfi > 0L) {
                cf.put("_ycfi", String.valueOf(ycfi));
            }
            if (cf.length() > 0) {
                body.put("cf", cf);
            }
            JSONObject debug = new JSONObject();
            // The raw version strings are always sent here, even when the checks above left
            // appVersion or osVersion out.
            debug.put("appVerRaw", appVersion);
            debug.put("osVerRaw", osVersion);
            body.put("debug", debug);
            JSONObject userIds = new JSONObject();
            // GUID is taken from k, which was set from lastChangeIndex above.
            userIds.put("GUID", (String) requestParams.k);
            body.put("userIds", userIds);
        } catch (JSONException e) {
            ConfigManagerImpl.increaseErrorCounter();
            YConfigLog.errorWithException("YCONFIG", "ParameterProvider error", e);
        }

        writer.write(body.toString());
        // Closing the writer flushes the body; getResponseCode then waits for the server's reply.
        writer.close();
        output.close();

        responseCode = connection.getResponseCode();
        durationMs = System.currentTimeMillis() - start;
        requestId = connection.getHeaderField("x-request-id");
        // Both headers are read before the status check, so they are kept even when the status is
        // a failure.
        eTag = connection.getHeaderField("Etag");

        // Any status other than 200 or 304 throws here; run counts it and records it as an IO
        // error, and release still disconnects.
        if (responseCode == HttpsURLConnection.HTTP_OK || responseCode == HttpsURLConnection.HTTP_NOT_MODIFIED) {
            return connection.getInputStream();
        } else {
            throw new IOException("Server response code is " + responseCode);
        }
    }
}
