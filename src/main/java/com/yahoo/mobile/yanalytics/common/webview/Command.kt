/*
 * Commands each carrying a raw string name, such as TAP with "logTap"; UNKNOWN carries "unknown".
 * The empty companion object gives extension functions a place to attach.
 */
package com.yahoo.mobile.yanalytics.common.webview

enum class Command(val raw: String) {
    SCREEN_VIEW("logScreenView"),
    CONTENT_SCREEN_VIEW("logContentScreenView"),
    TAP("logTap"),
    CONTENT_TAP("logContentTap"),
    AFFILIATE_LINK_TAP("logAffiliateLinkTap"),
    IMPRESSION("logImpression"),
    CONTENT_IMPRESSION("logContentImpression"),
    MODULE_IMPRESSION("logModuleImpression"),
    GENERIC_WEB_EVENT("logEvent"),
    UNKNOWN("unknown");

    companion object
}
