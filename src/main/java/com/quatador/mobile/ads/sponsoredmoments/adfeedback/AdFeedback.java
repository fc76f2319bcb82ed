/*
 * Holds the identifiers of one ad's feedback session and sends its tracking beacon. Each
 * constructor stores the IDs, reads a cookie header once and fills the locale table. getBeaconUrl
 * fills the device-type and publisher-domain parameters of beaconUrl, and sendBeacon sends a URL
 * asynchronously with the user agent and that cookie, so results arrive on OkHttp callbacks and
 * not in the caller. buildNegOptionMap turns the negative options of feedbackOptions into a
 * value-to-id map.
 */
package com.quatador.mobile.ads.sponsoredmoments.adfeedback;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.flurry.android.internal.YahooNativeAdUnit;
import com.quatador.mobile.ads.sponsoredmoments.adfeedback.models.AdFeedbackOptions;
import com.quatador.mobile.ads.sponsoredmoments.adfeedback.models.NegOption;
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAd;
import com.quatador.mobile.ads.sponsoredmoments.utils.CookieUtils;
import com.yahoo.mobile.client.share.yokhttp.OkHttpClientFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Objects;

public final class AdFeedback {
    public static final int CALLBACK_CODE;
    public final String beaconUrl;
    public final String country;
    public final String language;
    public FeedbackListener listener;
    public final String slotId;
    public final String uuid;
    public final String placementId;
    public final Integer httpOkCode = 200;
    public final Integer httpCreatedCode = 201;
    public final Integer httpContinueCode = 100;
    public final Integer maxRetryCount = 10;
    /**
     * Maps language-country tags to script-qualified tags, for example "zh-TW" to "zh-Hant-TW".
     * Both constructors fill it.
     */
    public final HashMap localeMappings = new HashMap();

    static {
        CALLBACK_CODE = 0;
    }

    public interface FeedbackListener {
    }

    public enum FeedbackError {
        FEEDBACK_STATUS_REQUEST_FAILURE,
        FEEDBACK_STATUS_BEACON_FAILURE
    }

    public enum FeedbackIntent {
        FEEDBACK_INTENT_SWIPE,
        FEEDBACK_INTENT_TAP,
        FEEDBACK_INTENT_UNKNOWN
    }

    public enum FeedbackStatus {
        FEEDBACK_STATUS_CONFIG_DONE,
        FEEDBACK_STATUS_BEACON_DONE,
        FEEDBACK_STATUS_COMPLETE
    }

    public enum FeedbackType {
        FEEDBACK_TYPE_POSITIVE,
        FEEDBACK_TYPE_NEGATIVE,
        FEEDBACK_TYPE_NEGATIVE_GIVE_FEEDBACK,
        FEEDBACK_TYPE_NEGATIVE_FB_OPTIONS,
        FEEDBACK_TYPE_NEGATIVE_FB_CUSTOM,
        FEEDBACK_TYPE_UNKNOWN
    }

    public String cookieHeader;
    public YahooNativeAdUnit nativeAdUnit;
    public AdFeedbackOptions feedbackOptions;

    /**
     * The two constructors differ only in the ad source: this one keeps nativeAdUnit, while the
     * SMNativeAd one leaves it null.
     */
    public AdFeedback(YahooNativeAdUnit nativeAdUnit2, String uuid2, String beaconUrl2, String slotId2, String language2, String country2, String placementId) {
        HashMap localeMapping = new HashMap();
        HashMap scriptMapping = new HashMap();
        this.nativeAdUnit = nativeAdUnit2;
        this.uuid = uuid2;
        this.beaconUrl = beaconUrl2;
        this.slotId = slotId2;
        this.placementId = placementId;
        this.language = language2;
        this.country = country2;
        // The cookie header is read once here and reused by every beacon this object sends.
        this.cookieHeader = CookieUtils.getCookieHeader(null);
        localeMapping.put("in", "id");
        scriptMapping.put("HK", "Hant");
        scriptMapping.put("TW", "Hant");
        scriptMapping.put("CN", "Hans");
        this.localeMappings.put("zh-HK", "zh-Hant-HK");
        this.localeMappings.put("zh-TW", "zh-Hant-TW");
        this.localeMappings.put("zh-CN", "zh-Hans-CN");
    }

    public AdFeedback(SMNativeAd smNativeAd, String uuid2, String beaconUrl2, String slotId2, String language2, String country2, String placementId) {
        HashMap localeMapping = new HashMap();
        HashMap scriptMapping = new HashMap();
        this.uuid = uuid2;
        this.beaconUrl = beaconUrl2;
        this.slotId = slotId2;
        this.placementId = placementId;
        this.language = language2;
        this.country = country2;
        this.cookieHeader = CookieUtils.getCookieHeader(null);
        localeMapping.put("in", "id");
        scriptMapping.put("HK", "Hant");
        scriptMapping.put("TW", "Hant");
        scriptMapping.put("CN", "Hans");
        this.localeMappings.put("zh-HK", "zh-Hant-HK");
        this.localeMappings.put("zh-TW", "zh-Hant-TW");
        this.localeMappings.put("zh-CN", "zh-Hans-CN");
    }

    public final String getBeaconUrl(Context context) {
        String url = this.beaconUrl;
        // A null or empty URL is returned unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // replaceAll takes a regex, so "$", "(" and ")" are escaped. "...?a=1&dtid=$(DEVICE_TYPE)"
        // becomes "...?a=1&dtid=3", and "...?a=1" gets "&dtid=3" appended.
        if (url.contains("&dtid=$(DEVICE_TYPE)")) {
            url = url.replaceAll("&dtid=\\$\\(DEVICE_TYPE\\)", "&dtid=3");
        } else {
            url = url + "&dtid=3";
        }
        if (url.contains("&pdmn=$(PUB_DOMAIN)")) {
            // The app's package name fills the publisher-domain parameter, either in place of the
            // placeholder or appended to the end.
            url = url.replaceAll("&pdmn=\\$\\(PUB_DOMAIN\\)", "&pdmn=" + context.getApplicationInfo().packageName);
        } else {
            url = url + "&pdmn=" + context.getApplicationInfo().packageName;
        }
        return url;
    }

    public final void sendBeacon(String url, String userAgent) {
        // Each call builds a new client, and enqueue returns at once without waiting for the
        // response.
        okhttp3.OkHttpClient httpClient = OkHttpClientFactory.newBuilder().build();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(url);
        builder.addHeader("User-Agent", userAgent);
        // A Cookie header is added only when the stored header is non-empty.
        if (this.cookieHeader != null && this.cookieHeader.length() > 0) {
            builder.addHeader("Cookie", this.cookieHeader);
        }
        httpClient.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public final void onFailure(@NonNull okhttp3.Call call, @NonNull IOException e) {
                int callbackCode = AdFeedback.CALLBACK_CODE;
                Objects.toString(e);
                if (AdFeedback.this.listener != null) {
                    FeedbackError feedbackError = FeedbackError.FEEDBACK_STATUS_BEACON_FAILURE;
                    int managerCode = AdFeedbackManager.CALLBACK_CODE;
                    Objects.toString(feedbackError);
                }
            }

            @Override
            public final void onResponse(@NonNull okhttp3.Call call, @NonNull okhttp3.Response response) {
                // The body is never read, so the response is closed right away to release its
                // connection.
                response.close();
                int callbackCode = AdFeedback.CALLBACK_CODE;
                if (AdFeedback.this.listener != null) {
                    FeedbackStatus feedbackStatus = FeedbackStatus.FEEDBACK_STATUS_BEACON_DONE;
                    switch (feedbackStatus) {
                        case FEEDBACK_STATUS_CONFIG_DONE: {
                            int managerCode = AdFeedbackManager.CALLBACK_CODE;
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        });
    }

    public final LinkedHashMap buildNegOptionMap() {
        // A LinkedHashMap keeps the order of negOptions. On a duplicate value the later id wins,
        // but the entry keeps its first position.
        LinkedHashMap negOptionMap = new LinkedHashMap();
        // Any null level in the options chain yields an empty map instead of an exception.
        if (this.feedbackOptions != null && this.feedbackOptions.config != null
                && this.feedbackOptions.config.negOptions != null) {
            for (NegOption negOption : this.feedbackOptions.config.negOptions) {
                negOptionMap.put(negOption.value, negOption.id);
            }
        }
        return negOptionMap;
    }
}
