package com.quatador.mobile.privacy

import android.webkit.WebView

internal class BannerHeightBridge(
    name: String?,
    private val onHeightPx: (Int) -> Unit
) {

    fun reportHeight(webView: WebView, heightCssPxStr: String?) {
        // Non-numeric, null, NaN and infinite values are ignored before any sizing.
        val heightCssPx = heightCssPxStr?.toDoubleOrNull()
        if (heightCssPx == null || !heightCssPx.isFinite()) {
            PrivacyUtils.logDebug(
                "privacy-banner",
                "BannerHeightBridge: ignoring non-finite reported height: $heightCssPxStr"
            )
            return
        }
        if (heightCssPx <= 0.0) {
            PrivacyUtils.logDebug(
                "privacy-banner",
                "BannerHeightBridge: ignoring non-positive reported height: $heightCssPx"
            )
            return
        }

        // Webkit reports layout in CSS pixels, while the container is sized in
        // physical pixels. Convert reported CSS px to device px via displayMetrics.density
        val density = webView.resources.displayMetrics.density
        // At density 2.75, a 200 CSS px report gives 550 device px.
        val desiredHeightPx = heightCssPx * density

        // Cap the banner height at 60% of the display height
        val displayHeightPx = webView.resources.displayMetrics.heightPixels
        // On a 2400 px display the cap is 1440 px, so a 1600 px request is clamped.
        val maxHeightPx = displayHeightPx * 0.60
        val clampedHeightPx = desiredHeightPx.coerceAtMost(maxHeightPx)

        if (clampedHeightPx < desiredHeightPx) {
            PrivacyUtils.logDebug(
                "privacy-banner",
                "BannerHeightBridge: clamped banner height ${desiredHeightPx.toInt()}px to ${clampedHeightPx.toInt()}px (60% of ${displayHeightPx}px window)"
            )
        }

        // Truncation can turn a tiny positive height such as 0.3 px into 0, which is dropped.
        val heightPx = clampedHeightPx.toInt()
        if (heightPx <= 0) return

        onHeightPx(heightPx)
    }
}
