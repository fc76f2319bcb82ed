// Stand-in for the Embrace SDK (not served by the registry): the hook that instrumented web view
// clients call when a page starts loading. Without the monitoring SDK there is nothing to record.
package io.embrace.android.embracesdk;

import android.graphics.Bitmap;
import android.webkit.WebView;

public final class WebViewClientSwazzledHooks {
    private WebViewClientSwazzledHooks() {}

    public static void _preOnPageStarted(WebView view, String url, Bitmap favicon) {}
}
