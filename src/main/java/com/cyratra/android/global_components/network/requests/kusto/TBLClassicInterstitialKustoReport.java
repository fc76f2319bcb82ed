/*
 * Builds an interstitial event report. The base request body gets the status enum's event name
 * and, when one is non-empty, a failure reason; on any error the body is empty instead.
 */
package com.cyratra.android.global_components.network.requests.kusto;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cyratra.android.utils.TBLLogger;

import org.json.JSONObject;

public class TBLClassicInterstitialKustoReport extends TBLKustoRequest {
    private static final String TAG = TBLClassicInterstitialKustoReport.class.getSimpleName();
    private static final String INTERSTITIAL_EVENT_TYPE = "Interstitial";
    private static final String INTERSTITIAL_STATUS_KEY = "interstitialStatus";
    private static final String INTERSTITIAL_REASON_KEY = "reason";

    /**
     * Kept as the enum and turned into its string only when the body is built.
     */
    private final TBLKustoStatus interstitialStatus;
    private final String failReason;

    public TBLClassicInterstitialKustoReport(TBLKustoStatus interstitialStatus) {
        this(interstitialStatus, null);
    }

    public TBLClassicInterstitialKustoReport(@NonNull TBLKustoStatus interstitialStatus, String failReason) {
        this.interstitialStatus = interstitialStatus;
        this.failReason = failReason;
    }

    @Override
    public String getEventType() {
        return INTERSTITIAL_EVENT_TYPE;
    }

    @Override
    public JSONObject getJsonBody() {
        try {
            final JSONObject classicInterstitial = super.getJsonBody();
            // A null status throws here, and the catch below then returns an empty object rather
            // than a partial one.
            classicInterstitial.put(INTERSTITIAL_STATUS_KEY, interstitialStatus.getEventName());
            // Null and empty reasons are both left out, so the reason key appears only when it has
            // text.
            if (!TextUtils.isEmpty(failReason)) {
                classicInterstitial.put(INTERSTITIAL_REASON_KEY, failReason);
            }
            return classicInterstitial;
        } catch (Exception e) {
            // Only the message is logged here, not the exception itself, unlike the banner report.
            TBLLogger.e(TAG, "TBLClassicInterstitialKustoReport | getJsonBody | Failed to extract Json from object.");
            return new JSONObject();
        }

    }

    @Override
    public String getTag() {
        return TAG;
    }
}
