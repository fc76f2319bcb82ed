/*
 * Handles the string result of a WebView script by kind, and the kind decides what the two
 * constructor arguments must be. Kind 1 reports a height to an AdSizeCallback. Kind 0 stores ad
 * markup in a GAM ad's extras and hands them to its display view for copying. Any other kind sends
 * the value to a BannerHeightBridge.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.view

import android.webkit.ValueCallback
import android.webkit.WebView
import com.quatador.mobile.ads.sponsoredmoments.AdConfigLoader
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GamAd
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.privacy.BannerHeightBridge

class WebViewCallback(private val kind: Int, private val firstArg: Any, private val secondArg: Any) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        when (kind) {
            // " 250 " gives 250, and "12.7" truncates to 12. A null or non-numeric value falls
            // back to the WebView's content height.
            1 -> {
                (secondArg as AdSizeCallback).invoke(
                    value?.trim()?.toDoubleOrNull()?.toInt()
                        ?: (firstArg as WebView).getContentHeight()
                )
            }
            0 -> {
                val gamAd = firstArg as GamAd
                val gamDisplayAdView = secondArg as GamDisplayAdView
                val markup = value
                // The limit stays 10,000 characters unless the SDK domain config sets
                // debug_info_markup_max_length. A configured 0 stores the whole markup.
                var maxLength = 10_000
                val smAdManager = SMAdManager.getInstance()
                if (smAdManager.isConfigured()) {
                    smAdManager.configManager?.let { configManager ->
                        val yconfig = configManager.yconfig
                        AdConfigLoader.sdkDomain
                        val sdkDomainConfig = yconfig?.getDomainConfig("com.yahoo.android.smsdk")
                        maxLength =
                            sdkDomainConfig?.getInt(maxLength, "debug_info_markup_max_length") ?: maxLength
                    }
                }
                if (maxLength == 0) {
                    gamAd.extras?.put("ad_markup", markup!!.toString())
                } else {
                    gamAd.extras?.put("ad_markup", markup!!.toString().take(maxLength))
                }
                gamDisplayAdView.copyToClipboard(gamAd.extras)
            }
            else -> {
                (firstArg as BannerHeightBridge).reportHeight(
                    secondArg as WebView,
                    value?.trim('"')
                )
            }
        }
    }
}
