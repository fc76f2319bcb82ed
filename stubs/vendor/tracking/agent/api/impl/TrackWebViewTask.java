// Stand-in for the vendor tracking agent (vendor.tracking.agent.*, not served by the registry),
// called members only: opens a web session for the web view (a cookie naming it) and reports
// success to the callback.
package vendor.tracking.agent.api.impl;

import android.webkit.WebView;

import java.net.HttpCookie;
import java.util.UUID;

import vendor.analytics.sdk.core.WebViewCallback;
import vendor.tracking.agent.api.WebSessionInfo;

public final class TrackWebViewTask implements Runnable {
    private final EngineImpl engine;
    private final WebView webView;
    private final WebViewCallback callback;

    public TrackWebViewTask(EngineImpl engine, WebView webView, WebViewCallback callback) {
        this.engine = engine;
        this.webView = webView;
        this.callback = callback;
    }

    @Override
    public void run() {
        engine.webState.executor.runBlocking(() -> {
            if (engine.webState.sessionInfo == null) {
                engine.webState.sessionInfo = new WebSessionInfo(new HttpCookie("WV", UUID.randomUUID().toString()));
            }
        });
        callback.onCompleted(0);
    }
}
