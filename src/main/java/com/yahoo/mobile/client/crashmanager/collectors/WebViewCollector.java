/*
 * Returns a JSON array that holds the current WebView provider's package name, version name and
 * version code. The array is empty when no provider package is reported.
 */
package com.yahoo.mobile.client.crashmanager.collectors;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The package of the WebView implementation in use, if any. */
public final class WebViewCollector {
    private WebViewCollector() {}

    public static JSONArray collect(Context context) throws JSONException {
        JSONArray packages = new JSONArray();
        // Returns null when there is no current WebView package; that case leaves the array empty
        // rather than failing.
        PackageInfo info = WebView.getCurrentWebViewPackage();
        if (info != null) {
            JSONObject object = new JSONObject();
            object.put("packageName", info.packageName);
            object.put("versionName", info.versionName);
            object.put("versionCode", info.versionCode);
            packages.put(object);
        }
        return packages;
    }
}
