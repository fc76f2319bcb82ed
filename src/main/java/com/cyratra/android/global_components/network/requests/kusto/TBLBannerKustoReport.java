/*
 * Builds a banner event report from the base request body, adding the banner status and, when one
 * is given, a failure reason under fixed JSON keys.
 */
package com.cyratra.android.global_components.network.requests.kusto;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cyratra.android.utils.TBLLogger;

import org.json.JSONObject;

public class TBLBannerKustoReport extends TBLKustoRequest {
    private static final String TAG = TBLBannerKustoReport.class.getSimpleName();
    private static final String BANNER_STATUS_KEY = "bannerStatus";
    private static final String BANNER_REASON_KEY = "reason";
    private static final String BANNER_EVENT = "Banner";

    private final String mBannerStatus;
    private final String mFailReason;

    public TBLBannerKustoReport(String bannerStatus) {
        this(bannerStatus, null);
    }

    /**
     * failReason may be null. The one-argument constructor passes null, so no reason key is
     * written.
     */
    public TBLBannerKustoReport(@NonNull String bannerStatus, String failReason) {
        mBannerStatus = bannerStatus;
        mFailReason = failReason;
    }

    @Override
    public String getEventType() {
        return BANNER_EVENT;
    }

    @Override
    public JSONObject getJsonBody() {
        try {
            final JSONObject banner = super.getJsonBody();
            banner.put(BANNER_STATUS_KEY, mBannerStatus);
            // TextUtils.isEmpty rejects both null and "", so an empty reason adds no key.
            if (!TextUtils.isEmpty(mFailReason))
                banner.put(BANNER_REASON_KEY, mFailReason);
            return banner;
        } catch (Exception e) {
            // Any failure, including one from the base body, is logged with its exception and
            // replaced by an empty object, so the base fields are lost too.
            TBLLogger.e(TAG, "TBLBannerKustoReport | getJsonBody | Failed to extract Json from object", e);
            return new JSONObject();
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
