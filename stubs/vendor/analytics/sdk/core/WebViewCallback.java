// Stand-in for the vendor analytics SDK core (vendor.analytics.sdk.*, not served by the registry),
// called members only: passes the outcome of tracking a web view on to the caller's listener.
package vendor.analytics.sdk.core;

import com.quatador.mobile.analytics.OathAnalytics;

public final class WebViewCallback {
    private final OathAnalytics.CompletionListener listener;

    public WebViewCallback(AnalyticsSession session, OathAnalytics.CompletionListener listener) {
        this.listener = listener;
    }

    public void onCompleted(int completionCode) {
        if (listener != null) {
            listener.onCompleted(completionCode);
        }
    }
}
