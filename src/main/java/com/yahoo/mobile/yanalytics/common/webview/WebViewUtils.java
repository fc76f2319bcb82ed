/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.yahoo.mobile.yanalytics.common.webview;

public final class WebViewUtils {
}
