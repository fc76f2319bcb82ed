package com.bumptech.glide;

import java.util.LinkedHashMap;
import java.util.Map;
import android.net.Uri;
import android.text.TextUtils;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.DisplayUtils;
import java.util.List;
import java.util.Locale;

/**
 * App-wide state that the shrinker moved into Glide's package: c_2 caches the application
 * lifecycle listeners of the Expo packages once MainApplication has created them; f() is the
 * Expo ads bridge's copy of a fetch's custom params without their null values; q() is the SAPI
 * streams URL for a list of ids.
 */
public final class d {
    public static Object c_2;

    public static Map<String, Object> f(Map<String, ?> params) {
        Map<String, Object> kept = new LinkedHashMap<>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                kept.put(entry.getKey(), entry.getValue());
            }
        }
        return kept;
    }

    /** The item's streams URL (else the configured one) for the ids, with the device's parameters. */
    public static String q(List<String> ids, SapiMediaItem item) {
        SapiMediaItemProviderConfig config = SapiMediaItemProviderConfig.getInstance();
        SapiMediaItemIdentifier identifier = item.getSapiMediaItemIdentifier();
        String baseUrl = identifier != null && identifier.getBaseUrl() != null
                ? identifier.getBaseUrl() : config.getVideoEndPointBaseUrl();
        Uri.Builder builder = Uri.parse(String.format(baseUrl, TextUtils.join(",", ids))).buildUpon()
                .appendQueryParameter("site", config.getSite())
                .appendQueryParameter("region", config.getRegion())
                .appendQueryParameter("lang", Locale.getDefault().toLanguageTag())
                .appendQueryParameter("devtype", config.getDevType())
                .appendQueryParameter("format", item.getMimeType())
                .appendQueryParameter("rt", "android_app");
        if (!item.isDisplaySizeIgnored()) {
            builder.appendQueryParameter("width", String.valueOf(DisplayUtils.INSTANCE.getMaxScreenDimension()));
        }
        String cdn = config.getCdn();
        if (!TextUtils.isEmpty(cdn)) {
            builder.appendQueryParameter("cdn", cdn);
        }
        return builder.build().toString();
    }
}
