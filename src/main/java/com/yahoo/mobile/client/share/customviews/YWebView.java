/*
 * A WebView that logs POST navigations at debug level and then passes them on unchanged to the
 * normal postUrl.
 */
package com.yahoo.mobile.client.share.customviews;

import android.webkit.WebView;

import com.yahoo.mobile.client.share.logging.LogWriter;

public class YWebView extends WebView {

    @Override
    public void postUrl(String url, byte[] postData) {
        if (LogWriter.logLevel <= android.util.Log.DEBUG) {
            LogWriter.debug("YWebView", "postURL");
        }
        // A null body logs no length line.
        if (postData != null) {
            // Checking the level first avoids building the message string when debug logging is
            // off.
            if (LogWriter.logLevel <= android.util.Log.DEBUG) {
                // log only the size, the body may hold credentials
                LogWriter.debug("YWebView", "postData length: " + postData.length);
            }
        }

        super.postUrl(url, postData);
    }

    protected YWebView() {
        super(null);
    }
}
