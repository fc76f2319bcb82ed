/*
 * Decides whether a config request needs a network fetch and moves the run to Fetching or Done. A
 * setup request with persisted data is skipped when the stored app version, OS version, locale,
 * fetch age and cookie header all still match. Unless the debugger package is installed, any
 * request is also throttled by how recently a successful fetch was recorded under its key. It
 * first resets per-request fields that HandlingFetchResult later reads.
 */
package com.yahoo.android.yconfig.internal.state;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.media.d;

import androidx.media3.container.VersionNumber;

import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.NetworkRequestType;
import com.yahoo.android.yconfig.internal.ConfigMeta;
import com.yahoo.android.yconfig.internal.NetworkRequest;
import com.yahoo.android.yconfig.internal.data.ConfigDataStore;
import com.yahoo.android.yconfig.internal.utils.StringUtils;
import com.yahoo.data.bcookieprovider.BCookieData;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.mobile.client.share.logging.YConfigLog;

import labrom.stateside.noandr.State;

public class Starting implements State {
    @Override
    public final Object a(Object obj, labrom.stateside.rt.MachineRun bVar) {
        if (!(obj instanceof NetworkRequest)) {
            return null;
        }
        NetworkRequest networkRequest2 = (NetworkRequest) obj;
        // HandlingFetchResult subtracts this start time to time its analytics events, so it is set
        // before any early exit.
        networkRequest2.timestampMillis = System.currentTimeMillis();
        networkRequest2.backoff = null;
        ConfigMeta configMeta = (ConfigMeta) bVar.f.a.get(ConfigMeta.class.getName());
        configMeta.cancelRetry();
        SharedPreferences sharedPreferences = configMeta.prefs;
        // This is cleared so that a reason from an earlier run is not reported with this one.
        networkRequest2.transport.reasonCode = "";
        long lastSuccessfulFetch = 0L;
        // The early skip applies only to setup requests when persisted data already exists. Other
        // request types fall through to the throttle check.
        if ((NetworkRequestType.SETUP.equals(networkRequest2.requestType) || NetworkRequestType.SETUP_FIRST_LAUNCH.equals(networkRequest2.requestType)) && ConfigDataStore.hasPersistedData()) {
            int appVersionCode = configMeta.appVersionCode;
            if (configMeta.debugEnabled) {
                YConfigLog.debug("YCONFIG", d.x(appVersionCode, "Compare version: current=", ", recorded=")
                        .append(sharedPreferences != null ? sharedPreferences.getInt("appVersion", 0) : 0).toString());
            }
            // The recorded appVersion must be at least the current one and the recorded locale
            // must match, ignoring case. A null prefs object reads as 0 and empty strings.
            if ((sharedPreferences != null ? sharedPreferences.getInt("appVersion", 0) : 0) >= appVersionCode
                    && !VersionNumber.c(sharedPreferences != null ? sharedPreferences.getString("osVersion", "") : "").e(VersionNumber.c(configMeta.osVersion))
                    && (sharedPreferences != null ? sharedPreferences.getString("locale", "") : "").equalsIgnoreCase(configMeta.locale)) {
                long lastFetch = sharedPreferences != null ? sharedPreferences.getLong("lastFetch", 0L) : 0L;
                // Example: with refreshIntervalMillis 3600000 and the last fetch 30 minutes ago,
                // 1800000 <= 3600000, so the cookie check runs. After two hours the request falls
                // through to the throttle check instead.
                if (System.currentTimeMillis() - lastFetch <= configMeta.refreshIntervalMillis) {
                    Context context = networkRequest2.context;
                    String url = networkRequest2.transport.url;
                    String cookieHeader = StringUtils.encode(StringUtils.getCookieHeader(BCookieProviderFactory.getInstance(context)
                            .cookieData.cookieStore, Uri.parse(url)));
                    SharedPreferences cookiePreferences = context.getSharedPreferences("yconfig_cookie_header", Context.MODE_PRIVATE);
                    // Skip the fetch when nothing relevant changed since the last one
                    if ((cookiePreferences != null ? cookiePreferences.getString("cookieHeader", "") : "").equals(cookieHeader)) {
                        if (configMeta.debugEnabled) {
                            YConfigLog.debug("YCONFIG", "It does not meet any criterias for data fetch.");
                        }
                        bVar.a(Done.class, networkRequest2);
                        return null;
                    }
                }
            }
        }
        Context context = networkRequest2.context;
        try {
            // If the debugger package is installed this call succeeds and the throttle is
            // bypassed. Only NameNotFoundException leads into the throttle.
            context.getPackageManager().getPackageInfo("com.yahoo.data.debugger", 0);
        } catch (PackageManager.NameNotFoundException e2) {
            BCookieData data = BCookieProviderFactory.getInstance(networkRequest2.context).cookieData;
            // The throttle window grows with retries. Example: retryCount 3 gives 3000 ms, so a
            // success recorded 2000 ms ago sends the request to Done. retryCount 0 gives 0 and
            // throttles only if the stored time lies in the future.
            int fetchIntervalMillis = networkRequest2.retryCount * 1000;
            // The key is lastChangeIndex, then the B-cookie country code, then LOGGED_OUT_GUID.
            String guid = networkRequest2.transport.lastChangeIndex;
            if (StringUtils.isEmpty(guid)) {
                if (!StringUtils.isEmpty(data.countryCode)) {
                    guid = data.countryCode;
                } else {
                    guid = "LOGGED_OUT_GUID";
                }
            }
            SharedPreferences fetchPreferences = ConfigDataStore.appContext.getSharedPreferences("guid_successful_fetch", Context.MODE_PRIVATE);
            if (fetchPreferences != null) {
                try {
                    // A non-long value under the key throws ClassCastException, which is logged
                    // and leaves lastSuccessfulFetch at 0, so no throttling happens.
                    lastSuccessfulFetch = fetchPreferences.getLong(guid, 0L);
                } catch (ClassCastException e3) {
                    YConfigLog.debug("YCONFIG", "exception while reading last successfulFetch" + e3);
                }
            }
            if (System.currentTimeMillis() - lastSuccessfulFetch < fetchIntervalMillis) {
                bVar.a(Done.class, networkRequest2);
                return null;
            }
        }
        // This is counted only for requests that actually move on to Fetching.
        ConfigManagerImpl.increaseNetworkComCounter();
        bVar.a(Fetching.class, networkRequest2);
        return null;
    }

    @Override
    public final String toString() {
        return "STARTING";
    }
}
