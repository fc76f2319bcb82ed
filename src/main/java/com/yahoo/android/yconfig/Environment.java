/*
 * Names four server environments, each pairing a string resource id for its base URL with a short
 * environment name. getUrl tries three sources in order. First is a custom endpoint already cached
 * on the constant. Next is the servers.remoteconfig.url system property, or, when that property is
 * unset, a configured string resource. Last is the constant's own base URL resource.
 */
package com.yahoo.android.yconfig;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.yahoo.android.yconfig.internal.utils.StringUtils;

public enum Environment {
    PRODUCTION(ResourceIds.TRAFFIC_SPLITTER_URL_PRODUCTION, "prod"),
    STAGING(ResourceIds.TRAFFIC_SPLITTER_URL_STAGING, "dogfood"),
    DEV(ResourceIds.TRAFFIC_SPLITTER_URL_DEV, "dev"),
    BLOCKING(ResourceIds.TRAFFIC_SPLITTER_URL_PRODUCTION_BLOCKING, "prod_blocking");

    private int baseUrlResId;
    private String environmentName;

    /**
     * Set once a non-empty custom endpoint is found. Because it lives on an enum constant, every
     * caller of that constant in the process shares it, and later calls return it without reading
     * the property again.
     */
    private String mCustomizedEndpoint;

    Environment(int baseUrlResId, String environment) {
        this.baseUrlResId = baseUrlResId;
        environmentName = environment;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public String getUrl(boolean isBlockMode, Context context) {
        if (!StringUtils.isEmpty(mCustomizedEndpoint)) {
            Log.d("YCONFIG", "getURL:" + mCustomizedEndpoint);
            return mCustomizedEndpoint;
        }

        // The system property wins over the resource string; the value is round-tripped through
        // Uri.parse and buildUpon().build() before the emptiness check.
        String customizedEndpoint = Uri.parse(System.getProperty("servers.remoteconfig.url", context.getString(ResourceIds.CUSTOMIZE_ENDPOINT_URL))).buildUpon().build().toString();
        if (!StringUtils.isEmpty(customizedEndpoint)) {
            mCustomizedEndpoint = customizedEndpoint;
            Log.d("YCONFIG", "getURL:" + mCustomizedEndpoint);
            return mCustomizedEndpoint;
        }

        Log.d("YCONFIG", "getURL:" + context.getString(baseUrlResId));
        // Both the log line and the returned value read the base URL resource, each through its
        // own getString call.
        return Uri.parse(context.getString(baseUrlResId)).buildUpon().build().toString();
    }
}
