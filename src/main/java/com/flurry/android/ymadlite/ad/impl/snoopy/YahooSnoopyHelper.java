/*
 * Supplies the ad layer with identifiers and turns ad view and click actions into telemetry
 * events. Cookie, partner id and user agent values are cached in fields, and the constructor warms
 * them. On each later call the matching getter returns the cached value when it is non-empty;
 * otherwise it starts a lookup and returns an empty string or the fresh value. Ad actions arrive
 * either as a parameter map or as a YahooNativeAdUnit. Both paths choose a view or click event by
 * status code, gather the same seven columns and end in logEvent, which sends them through
 * TelemetryLog.
 */
package com.flurry.android.ymadlite.ad.impl.snoopy;

import android.content.Context;
import android.text.TextUtils;

import com.flurry.android.impl.ads.FlurryAdModuleInternal;
import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.internal.YahooNativeAdUnit;
import com.flurry.android.internal.snoopy.SnoopyHelper;
import com.flurry.android.ymadlite.BuildConfig;
import com.quatador.mobile.analytics.Config$EventTrigger;
import com.quatador.mobile.analytics.Config$EventType;
import com.quatador.mobile.analytics.Config$LogLevel;
import com.quatador.mobile.analytics.h;
import com.quatador.mobile.analytics.TelemetryLog;
import com.quatador.mobile.analytics.partner.c;
import com.evnolin.mobile.acookieprovider.ACookieData;
import com.evnolin.mobile.acookieprovider.f;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.b;
import com.yahoo.mobile.client.share.util.g;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Map;

public class YahooSnoopyHelper implements SnoopyHelper {
    private static final String kLogTag = YahooSnoopyHelper.class.getName();
    private String a1CookieValue;
    private String a3CookieValue;
    private String apiKey;
    /**
     * Read during construction, so FlurryAdModuleInternal must already hold an application context
     * when this helper is built.
     */
    private String appId = FlurryAdModuleInternal.getInstance().getApplicationContext().getPackageName();
    private String bCookie;
    private String partnerCampaignId;
    private String partnerId;
    private String sdkName = "YmadLite";
    private String sdkVersion = BuildConfig.VERSION_NAME;
    private String userAgent;

    /**
     * The getter results are discarded; the calls only start the lookups that fill the cached
     * fields. A cookies go through initACookies, so one callback sets both values.
     */
    public YahooSnoopyHelper() {
        getBCookie();
        initACookies();
        getUserAgent();
        getPartnerId();
    }

    private f getACookieProvider() {
        return f.o(FlurryAdModuleInternal.getInstance().getApplicationContext());
    }

    /**
     * Unlike the ad-unit overload, the API key here is taken from the incoming map rather than the
     * apiKey field. Keys absent from the map are copied as null values, and a null map logs
     * nothing.
     */
    private void logEventToFlurry(String str, String str2, HashMap<String, Object> hashMap) {
        if (hashMap == null) {
            return;
        }
        HashMap hashMap2 = new HashMap();
        hashMap2.put(SnoopyHelper.Column.API_KEY.value, hashMap.get(SnoopyHelper.Column.API_KEY.value));
        hashMap2.put(SnoopyHelper.Column.SDK_VERSION.value, BuildConfig.VERSION_NAME);
        hashMap2.put(SnoopyHelper.Column.STATUS_VALUE.value, str2);
        hashMap2.put(SnoopyHelper.Column.AD_ID.value, hashMap.get(SnoopyHelper.Column.AD_ID.value));
        hashMap2.put(SnoopyHelper.Column.AD_TYPE.value, hashMap.get(SnoopyHelper.Column.AD_TYPE.value));
        hashMap2.put(SnoopyHelper.Column.AD_TEMPLATE.value, hashMap.get(SnoopyHelper.Column.AD_TEMPLATE.value));
        hashMap2.put(SnoopyHelper.Column.REQUEST_ID.value, hashMap.get(SnoopyHelper.Column.REQUEST_ID.value));
        logEvent(str, hashMap2, true);
    }

    @Override // com.flurry.android.internal.snoopy.SnoopyHelper
    public String getA1Cookie() {
        if (!TextUtils.isEmpty(this.a1CookieValue)) {
            return this.a1CookieValue;
        }
        f aCookieProvider = getACookieProvider();
        if (aCookieProvider != null) {
            aCookieProvider.e(aCookieData -> updateA1Cookie(aCookieData));
        }
        return "";
    }

    @Override // com.flurry.android.internal.snoopy.SnoopyHelper
    public String getA3Cookie() {
        if (!TextUtils.isEmpty(this.a3CookieValue)) {
            return this.a3CookieValue;
        }
        f aCookieProvider = getACookieProvider();
        if (aCookieProvider != null) {
            aCookieProvider.e(aCookieData -> updateA3Cookie(aCookieData));
        }
        return "";
    }

    @Override // com.flurry.android.internal.snoopy.SnoopyHelper
    public String getBCookie() {
        if (!TextUtils.isEmpty(this.bCookie)) {
            return this.bCookie;
        }
        // The cookie is fetched asynchronously; callers get an empty value until it has been cached.
        com.yahoo.data.bcookieprovider.a.c(FlurryAdModuleInternal.getInstance().getApplicationContext()).g(new BCookieProvider.b() {
            @Override
            public void onCompleted(final int i, final BCookieProvider bCookieProvider) {
                Flog.d(YahooSnoopyHelper.kLogTag, "BCookieProvider completion callback");
                Runnable runnable = new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        // Only status 0 can store a value. Any other status, null cookie data, or
                        // a null or expired cookie leaves bCookie as it was, so the next
                        // getBCookie call asks again.
                        if (i == 0) {
                            b cookieData = bCookieProvider.f();
                            if (cookieData != null) {
                                HttpCookie httpCookie = cookieData.a_4;
                                if (httpCookie != null && !httpCookie.hasExpired()) {
                                    String value = httpCookie.getValue();
                                    YahooSnoopyHelper.this.bCookie = value;
                                }
                            }
                        }
                        // Logged on every completion, failures included, together with the status
                        // code.
                        Flog.v(YahooSnoopyHelper.kLogTag, "[getBC] c: " + YahooSnoopyHelper.this.bCookie + ". [error]: " + i);
                    }
                };
                g.a().execute(runnable);
            }
        });
        return "";
    }

    @Override // com.flurry.android.internal.snoopy.SnoopyHelper
    public String getPartnerId() {
        if (!TextUtils.isEmpty(this.partnerId)) {
            return this.partnerId;
        }
        try {
            Context applicationContext = FlurryAdModuleInternal.getInstance().getApplicationContext();
            this.partnerId = c.i.a(applicationContext, Config$LogLevel.BASIC).a();
            return this.partnerId;
        } catch (RuntimeException e) {
            Flog.d(kLogTag, "Error retrieving pid: " + e.getMessage());
            return "";
        }
    }

    @Override // com.flurry.android.internal.snoopy.SnoopyHelper
    public String getUserAgent() {
        // Built on first use from the application context and cached; an empty result is built
        // again on the next call.
        if (TextUtils.isEmpty(this.userAgent)) {
            Context applicationContext = FlurryAdModuleInternal.getInstance().getApplicationContext();
            this.userAgent = new com.yahoo.mobile.client.share.apps.b.a(applicationContext).a(applicationContext);
        }
        return this.userAgent;
    }

    public void initACookies() {
        f aCookieProvider = getACookieProvider();
        if (aCookieProvider != null) {
            aCookieProvider.e(aCookieData -> updateACookies(aCookieData));
        }
    }

    @Override // com.flurry.android.internal.snoopy.SnoopyHelper
    public void logAdAction(HashMap<String, Object> hashMap, int i) {
        switch (i) {
            case 1001:
                logAdAction(hashMap, i, "", "", true, true);
                return;
            default:
                return;
            case 1003:
            case 1007:
                if (hashMap == null || hashMap.isEmpty()) {
                    return;
                }
                // String.valueOf turns a missing entry into the text "null". Example:
                // DELTA_ON_CLICK 250 and URL "u" with code 1003 become a click event whose
                // STATUS_VALUE is "250".
                logAdAction(hashMap, i, String.valueOf(hashMap.get(SnoopyHelper.Params.DELTA_ON_CLICK.value)), String.valueOf(hashMap.get(SnoopyHelper.Params.URL.value)), true, true);
                return;
            case 1009:
                if (hashMap == null || hashMap.isEmpty()) {
                    return;
                }
                logAdAction(hashMap, 1009, String.valueOf(hashMap.get(SnoopyHelper.Column.APP_ID.value)), String.valueOf(hashMap.get(SnoopyHelper.Params.URL.value)), true, false);
                return;
            case 1207:
                if (hashMap == null || hashMap.isEmpty()) {
                    return;
                }
                logAdAction(hashMap, 1207, String.valueOf(hashMap.get(SnoopyHelper.Params.DELTA_ON_CLICK.value)), "", false, false);
                return;
            case 1507:
                if (hashMap == null || hashMap.isEmpty()) {
                    return;
                }
                logAdAction(hashMap, 1507, String.valueOf(hashMap.get(SnoopyHelper.Column.APP_ID.value)), String.valueOf(hashMap.get(SnoopyHelper.Params.URL.value)), true, false);
                return;
            case 1703:
                if (hashMap == null || hashMap.isEmpty()) {
                    return;
                }
                logAdAction(hashMap, 1703, String.valueOf(hashMap.get(SnoopyHelper.Column.APP_ID.value)), String.valueOf(hashMap.get(SnoopyHelper.Params.URL.value)), true, false);
                return;
        }
    }

    @Override // com.flurry.android.internal.snoopy.SnoopyHelper
    public void logError(HashMap<String, Object> hashMap, int i) {
        // Only code 1030011 with a non-empty map goes on, using its DIALER_URL entry as the status
        // text.
        if (i != 1030011 || hashMap == null || hashMap.isEmpty()) {
            return;
        }
        logErrorEvent(hashMap, 1030011, String.valueOf(hashMap.get(SnoopyHelper.Params.DIALER_URL.value)), true);
    }

    private void updateA1Cookie(ACookieData aCookieData) {
        // An expired A1 cookie leaves the earlier cached value in place.
        if (aCookieData.a().hasExpired()) {
            return;
        }
        this.a1CookieValue = aCookieData.a().getValue();
    }

    private void updateA3Cookie(ACookieData aCookieData) {
        // The A3 cookie may be absent; null or expired keeps the earlier value.
        if (aCookieData.c() == null || aCookieData.c().hasExpired()) {
            return;
        }
        this.a3CookieValue = aCookieData.c().getValue();
    }

    private void updateACookies(ACookieData aCookieData) {
        // The two cookies are checked separately, so an expired or missing A3 does not stop a
        // valid A1 from being stored.
        if (!aCookieData.a().hasExpired()) {
            this.a1CookieValue = aCookieData.a().getValue();
        }
        if (aCookieData.c() == null || aCookieData.c().hasExpired()) {
            return;
        }
        this.a3CookieValue = aCookieData.c().getValue();
    }

    @Override // com.flurry.android.internal.snoopy.SnoopyHelper
    public void logAdAction(HashMap<String, Object> hashMap, int i, String str, String str2, boolean z, boolean z2) {
        String str3;
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        if (str2 == null) {
            str3 = "";
        } else {
            str3 = str2;
        }
        hashMap.put(SnoopyHelper.Column.STATUS_CODE.value, Integer.valueOf(i));
        hashMap.put(SnoopyHelper.Column.STATUS_VALUE.value, str != null ? str : "");
        hashMap.put(SnoopyHelper.Column.URL.value, str3);
        switch (i) {
            case 1001:
                logEventToFlurry("ymad_ad_viewed", str, hashMap);
                return;
            case 1002:
            case 1003:
            case 1006:
            case 1007:
                logEventToFlurry("ymad_ad_clicked", str, hashMap);
                return;
            default:
                return;
        }
    }

    public void logErrorEvent(HashMap<String, Object> hashMap, int i, String str, boolean z) {
    }

    public void logEvent(String str, Map<String, Object> map, boolean z) {
        // The map is copied, so the event keeps the values as they were at this call; a null map
        // sends nothing.
        if (map == null) {
            return;
        }
        HashMap hashMap = new HashMap(map);
        h eventParams = h.a.a();
        eventParams.g(z);
        eventParams.c(hashMap);
        TelemetryLog.logEventOfType(str, Config$EventType.STANDARD, Config$EventTrigger.UNCATEGORIZED, eventParams);
    }

    @Override // com.flurry.android.internal.snoopy.SnoopyHelper
    public void logAdAction(YahooNativeAdUnit yahooNativeAdUnit, int i, String str, String str2, boolean z) {
        logAdAction(yahooNativeAdUnit, i, str, str2, z, false);
    }

    @Override // com.flurry.android.internal.snoopy.SnoopyHelper
    public void logAdAction(YahooNativeAdUnit yahooNativeAdUnit, int i, String str, String str2, boolean z, boolean z2) {
        switch (i) {
            case 1001:
                logEventToFlurry("ymad_ad_viewed", str, yahooNativeAdUnit);
                return;
            case 1002:
            case 1003:
            case 1006:
            case 1007:
                logEventToFlurry("ymad_ad_clicked", str, yahooNativeAdUnit);
                return;
            default:
                return;
        }
    }

    @Override // com.flurry.android.internal.snoopy.SnoopyHelper
    public String getApiKey() {
        return this.apiKey;
    }

    @Override // com.flurry.android.internal.snoopy.SnoopyHelper
    public String getAppId() {
        return this.appId;
    }

    @Override // com.flurry.android.internal.snoopy.SnoopyHelper
    public String getSDKName() {
        return this.sdkName;
    }

    @Override // com.flurry.android.internal.snoopy.SnoopyHelper
    public String getSDKVersion() {
        return this.sdkVersion;
    }

    @Override // com.flurry.android.internal.snoopy.SnoopyHelper
    public void setApiKey(String str) {
        this.apiKey = str;
    }

    private void logEventToFlurry(String str, String str2, YahooNativeAdUnit yahooNativeAdUnit) {
        // A null ad unit logs nothing; the API key comes from the field set by setApiKey.
        if (yahooNativeAdUnit == null) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put(SnoopyHelper.Column.API_KEY.value, this.apiKey);
        hashMap.put(SnoopyHelper.Column.SDK_VERSION.value, BuildConfig.VERSION_NAME);
        hashMap.put(SnoopyHelper.Column.STATUS_VALUE.value, str2);
        hashMap.put(SnoopyHelper.Column.AD_ID.value, yahooNativeAdUnit.getCreativeId());
        hashMap.put(SnoopyHelper.Column.AD_TYPE.value, yahooNativeAdUnit.getInteractionType());
        hashMap.put(SnoopyHelper.Column.AD_TEMPLATE.value, yahooNativeAdUnit.getLayoutType());
        hashMap.put(SnoopyHelper.Column.REQUEST_ID.value, yahooNativeAdUnit.getRequestId());
        logEvent(str, hashMap, true);
    }
}
