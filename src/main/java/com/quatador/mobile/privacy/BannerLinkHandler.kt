/*
 * Turns taps on links inside a privacy banner into actions. Reserved links (a custom scheme, or an
 * https link on the exchange host whose first path segment names the action) either close the
 * banner or open the privacy dashboard. Other links are counted as clicks, logged, and opened
 * through the privacy-link handler, a Custom Tab or an ACTION_VIEW intent. handleLink is the entry
 * point and routes through handleReservedHost to logLinkEvent, recordDismissal and openDashboard.
 * clickCount and dismissed persist across taps: a tap that raises clickCount may then close the
 * banner, and dismissed makes the close step take effect at most once per handler.
 */
package com.quatador.mobile.privacy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

/**
 * One handler serves one banner, identified by bannerId and bannerVersion. privacyConfig is passed
 * unchanged to storage, logging and the session extras of the dashboard intent.
 */
class BannerLinkHandler(
    context: Activity,
    val privacyConfig: PrivacyEvent?,
    val bannerId: String,
    val bannerVersion: String,
    val dismissOnAnyLink: Boolean,
    val onDismiss: () -> Unit
) {
    val context: Context = context
    /**
     * Raised once per counted tap; handleLink compares it before and after routing to decide
     * whether the tap may close the banner.
     */
    var clickCount = 0
    /**
     * Latches true on the first recordDismissal and is never reset, so later dismiss taps neither
     * log nor store again.
     */
    var dismissed = false

    /**
     * Mark the banner as dismissed, store it as a shown banner, and delegate the on-screen
     * removal to the caller's onDismiss.
     */
    fun recordDismissal() {
        // Repeated calls are no-ops; with dismissOnAnyLink set, a second counted tap reaches here
        // but stores nothing and does not call onDismiss again.
        if (dismissed) return
        // Set before storing and calling back, so a re-entrant call made from inside onDismiss
        // returns early.
        dismissed = true
        CmpClient.recordShownBanner(
            context.applicationContext, privacyConfig,
            bannerId, bannerVersion
        )
        onDismiss()
    }

    /**
     * Sends one analytics event carrying the config, banner id, version and, when non-null, the
     * entry page URL. Any Throwable raised while building or sending it is caught and logged, so
     * link handling carries on.
     */
    fun logLinkEvent(eventName: String, entryPageUrl: String?) {
        try {
            val options = com.datadog.trace.logger.c(24)
            options.b = privacyConfig
            options.B(bannerId)
            (options.a_6 as HashMap<Any?, Any?>).put("version", bannerVersion)
            if (entryPageUrl != null) options.Q(entryPageUrl)
            options.D(context.applicationContext, eventName)
        } catch (t: Throwable) {
            PrivacyUtils.logError(
                "privacy-banner",
                "BannerLinkHandler: could not log $eventName",
                Exception(t)
            )
        }
    }

    fun openDashboard(uri: Uri) {
        // widgetId and widgetLayer are each kept only if they match PrivacyPatterns.idPattern; a
        // failing value is dropped with a debug log instead of aborting, so the dashboard still
        // opens without that extra.
        val rawWidgetId = uri.getQueryParameter("widgetId")
        val widgetId = rawWidgetId?.takeIf { it.matches(PrivacyPatterns.idPattern) }
        if (rawWidgetId != null && widgetId == null) {
            PrivacyUtils.logDebug(
                "privacy-banner",
                "BannerLinkHandler: rejected widgetId failing the allowlist; opening the dashboard without it"
            )
        }
        val rawWidgetLayer = uri.getQueryParameter("widgetLayer")
        val widgetLayer = rawWidgetLayer?.takeIf { it.matches(PrivacyPatterns.idPattern) }
        if (rawWidgetLayer != null && widgetLayer == null) {
            PrivacyUtils.logDebug(
                "privacy-banner",
                "BannerLinkHandler: rejected widgetLayer failing the allowlist; letting Didomi pick its default"
            )
        }
        // Launch failures are logged and swallowed, so handleReservedHost and handleLink still
        // report the dashboard link as handled.
        try {
            val intent = Intent(
                context.applicationContext,
                PrivacyLinkActivity::class.java
            )
            intent.putExtra(
                "com.quatador.mobile.privacy.linkType",
                15
            )
            if (widgetId != null) intent.putExtra("com.quatador.mobile.privacy.widgetId", widgetId)
            if (widgetLayer != null)
                intent.putExtra("com.quatador.mobile.privacy.widgetLayer", widgetLayer)
            PrivacyUtils.addSessionExtras(intent, privacyConfig)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (t: Throwable) {
            PrivacyUtils.logError(
                "privacy-banner",
                "BannerLinkHandler: could not open the banner privacy link", Exception(t)
            )
        }
    }

    /**
     * Handle a reserved host. Returns true when the host was consumed; a dashboard host counts
     * and logs the click before opening the dashboard.
     */
    fun handleReservedHost(uri: Uri, host: String?): Boolean {
        // A null or unknown host returns false without logging or counting. dismiss logs and
        // closes only while not yet dismissed and never counts a click; dashboard always counts,
        // logs and opens, even after dismissal.
        when (host) {
            "dismiss" -> {
                if (!dismissed) {
                    logLinkEvent("privacy_banner_close", uri.toBaseUrl())
                    recordDismissal()
                }
            }

            "dashboard" -> {
                // Counting here is what lets a dashboard link that carries dismiss=true close the
                // banner afterwards in handleLink.
                clickCount++
                logLinkEvent("privacy_banner_click", uri.toBaseUrl())
                openDashboard(uri)
            }

            else -> return false
        }
        return true
    }

    /**
     * Returns whether the tap was consumed. Any custom-scheme link, a matched exchange link and a
     * dashboard link return true; other links return the result of the launch attempts. Null or
     * unparsable input returns false without counting.
     */
    fun handleLink(url: String?): Boolean {
        val uri = try {
            url?.let { Uri.parse(it) }
        } catch (t: Throwable) {
            null
        }
        if (uri == null || url == null) return false

        // Snapshot of the counter; only routes that raise it (the dashboard reserved host or any
        // non-reserved link) make the tap eligible to close the banner.
        val clicksBefore = clickCount
        // Set when this tap should close the banner.
        var dismissedByThisTap = false
        val handled = when {
            // Custom-scheme links are always consumed, even with an unknown host, so they never
            // reach the browser fallback.
            uri.scheme?.lowercase() == "ypsdk" -> {
                if (!handleReservedHost(uri, uri.host?.lowercase())) {
                    PrivacyUtils.logDebug(
                        "privacy-banner",
                        "BannerLinkHandler: unrecognised reserved host: ${uri.host}"
                    )
                }
                true
            }

            else -> {
                // A mobileexchange link names its reserved host in the first non-empty path segment.
                val isExchangeLink = uri.scheme?.lowercase() == "https" &&
                        uri.host?.lowercase()?.let { host ->
                            host == "mobileexchange." +
                                    context.getString(R.string.privacy_dashboard_namespace) + ".com"
                        } == true
                // The short-circuit keeps handleReservedHost from running for non-exchange links.
                // On an exchange link with path /Dismiss, the segment dismiss is routed like a
                // custom-scheme host, while an unknown segment falls through to the ordinary-link
                // branch.
                val handledAsReserved = isExchangeLink && handleReservedHost(
                    uri,
                    uri.pathSegments
                        ?.filter { it.isNotEmpty() }
                        ?.firstOrNull()?.lowercase()
                )

                if (handledAsReserved) {
                    true
                } else {
                    // The click is counted and logged before any launch, so it still counts, and
                    // may close the banner, even if every launch attempt fails.
                    clickCount++
                    logLinkEvent("privacy_banner_click", uri.toBaseUrl())
                    // Two host forms built from the dashboard namespace string open the in-app
                    // dashboard instead of a browser.
                    val isDashboardLink = uri.scheme?.lowercase() == "https" &&
                            uri.host?.lowercase()?.let { host ->
                                val extNamespace =
                                    context.getString(R.string.privacy_dashboard_namespace)
                                host == "$extNamespace.mydashboard.mediagroup.example"
                                        || host == "mydashboard.$extNamespace.com"
                            } == true
                    if (isDashboardLink) {
                        openDashboard(uri)
                        true
                    } else {
                        // Recognised host -> hand off to that handler; an unmatched host falls
                        // through to the platform open below.
                        val linkType = PrivacyUtils.resolvePrivacyLink(context, url)
                        // The privacy-link handler is tried only when the URL resolves to a link
                        // type. If it returns false or throws, the platform opens http or https in
                        // a Custom Tab and other schemes with ACTION_VIEW. If that also throws,
                        // the tap is reported as not handled.
                        val launched = if (linkType != null) {
                            try {
                                PrivacyUtils.openPrivacyLink(context, url, privacyConfig)
                            } catch (t: Throwable) {
                                PrivacyUtils.logError(
                                    "privacy-banner",
                                    "privacy-link launch failed; falling back to the platform",
                                    Exception(t)
                                )
                                false
                            }
                        } else {
                            false
                        }
                        if (launched) {
                            true
                        } else {
                            try {
                                if (uri.scheme?.lowercase() in listOf(
                                        "https", "http"
                                    )
                                ) {
                                    val customTabsIntent = CustomTabsIntent.Builder().build()
                                    if (context !is Activity)
                                        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    customTabsIntent.launchUrl(context, uri)
                                } else {
                                    val intent =
                                        Intent(Intent.ACTION_VIEW, uri)
                                    if (context !is Activity)
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    context.startActivity(intent)
                                }
                                true
                            } catch (t: Throwable) {
                                PrivacyUtils.logError(
                                    "privacy-banner",
                                    "BannerLinkHandler: no handler for $uri", t
                                )
                                false
                            }
                        }
                    }
                }
            }
        }

        // Only a tap that was counted as a click may close the banner.
        if (clickCount != clicksBefore) {
            // Android's getQueryParameter throws on opaque URIs, so those links count as not
            // asking to dismiss. A missing parameter compares unequal to true, and any letter case
            // of true matches.
            val shouldDismiss =
                try {
                    uri.getQueryParameter("dismiss").equals("true", ignoreCase = true)
                } catch (t: Throwable) {
                    false
                }
            // Either dismiss=true or dismissOnAnyLink closes the banner; the order only decides
            // which debug line is written.
            if (shouldDismiss) {
                dismissedByThisTap = true
                PrivacyUtils.logDebug(
                    "privacy-banner",
                    "BannerLinkHandler: the link asked to dismiss the banner; closing it"
                )
            } else if (dismissOnAnyLink) {
                dismissedByThisTap = true
                PrivacyUtils.logDebug(
                    "privacy-banner",
                    "BannerLinkHandler: dismissOnAnyLink is set; closing the banner on the link tap"
                )
            }
            if (dismissedByThisTap) recordDismissal()
        }
        return handled
    }

    companion object {
        /**
         * Strips the query and fragment for logging: scheme https, host h, path /a and query x=1
         * give https, then ://, then h/a. An opaque URI, or one without a host, gives just its
         * scheme and a colon, and no scheme gives an empty string.
         */
        fun Uri.toBaseUrl(): String = when {
            scheme == null -> ""
            isOpaque -> "$scheme:"
            host == null -> "$scheme:"
            else -> "$scheme://$host${path.orEmpty()}"
        }
    }
}
