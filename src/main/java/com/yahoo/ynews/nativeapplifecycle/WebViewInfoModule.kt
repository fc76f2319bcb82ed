package com.yahoo.ynews.nativeapplifecycle

import androidx.webkit.WebViewCompat
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

/**
 * Exposes getWebViewInfo, which takes no arguments and returns a value of any type.
 */
public class WebViewInfoModule : Module() {
    override fun definition() = ModuleDefinition {
        Name("YNewsWebViewInfo")

        // The WebView provider in use (package and version), or null without a context or
        // without an installed WebView.
        Function("getWebViewInfo") {
            val context = appContext.reactContext?.applicationContext
            val info = context?.let { WebViewCompat.getCurrentWebViewPackage(it) }
            info?.let { mapOf("packageName" to it.packageName, "versionName" to it.versionName) }
        }
    }
}
