/*
 * Two error severity levels, CRITICAL and WARNING, with no attached data.
 */
package com.yahoo.mobile.yanalytics.common.webview

enum class YAWebBridgeErrorSeverity {
    CRITICAL,

    WARNING
}
