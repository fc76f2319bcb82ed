/*
 * Builds a deeper-dive event report by adding a status string and, when given, a failure reason to
 * the base request body, falling back to an empty object on error.
 */
package com.cyratra.android.global_components.network.requests.kusto;

import com.cyratra.android.utils.TBLLogger;

import org.json.JSONObject;

public class TBLDeeperDiveKustoReport extends TBLKustoRequest {
    private static final String TAG = TBLDeeperDiveKustoReport.class.getSimpleName();

    private static final String DEEPER_DIVE_EVENT = "DeeperDive";
    private static final String DEEPER_DIVE_STATUS_KEY = "deeperDiveStatus";
    private static final String DEEPER_DIVE_FAIL_REASON_KEY = "failReason";

    private final String deeperDiveStatus;
    private final String failReason;

    /**
     * Passes a null reason, which leaves the failReason key out of the body.
     */
    public TBLDeeperDiveKustoReport(String deeperDiveStatus) {
        this(deeperDiveStatus, null);
    }

    public TBLDeeperDiveKustoReport(String deeperDiveStatus, String failReason) {
        this.deeperDiveStatus = deeperDiveStatus;
        this.failReason = failReason;
    }

    @Override
    public String getEventType() {
        return DEEPER_DIVE_EVENT;
    }

    @Override
    public JSONObject getJsonBody() {
        try {
            final JSONObject deeperDive = super.getJsonBody();
            deeperDive.put(DEEPER_DIVE_STATUS_KEY, deeperDiveStatus);
            // Only null is checked, so an empty-string reason is still written. The key is
            // failReason, unlike the banner and interstitial reports, which use reason and skip
            // empty text.
            if (failReason != null) {
                deeperDive.put(DEEPER_DIVE_FAIL_REASON_KEY, failReason);
            }
            return deeperDive;
        } catch (Exception e) {
            TBLLogger.e(TAG, "TBLDeeperDiveKustoReport | getJsonBody | Failed to extract Json from object.");
            return new JSONObject();
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
