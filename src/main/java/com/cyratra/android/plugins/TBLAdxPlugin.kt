/*
 * Wraps a plugin object found at runtime and reaches its methods only through reflection. The
 * constructor looks up three methods by name and subscribes to configuration changes. After the
 * first onReady or onError callback, the wrapper stops listening. Every reflective call catches
 * and logs its exception instead of passing it on to the caller.
 */
package com.cyratra.android.plugins

import android.webkit.WebView
import com.cyratra.android.TBLWebView
import com.cyratra.android.global_components.TBLOnReadyListener
import com.cyratra.android.global_components.configuration.TBLConfigManager
import com.cyratra.android.utils.TBLLogger
import java.lang.reflect.Method

/**
 * Construction throws NoSuchMethodException when the plugin object lacks any of the three methods,
 * so no wrapper is created.
 */
internal class TBLAdxPlugin @Throws(NoSuchMethodException::class) constructor(
    serviceLoadedPlugin: Any,
    private val configManager: TBLConfigManager,
) :
    TBLOnReadyListener {

    private val taboolaAdxPlugin = serviceLoadedPlugin
    private var configureWebViewMethod: Method?
    private var enableOpeningUncaughtClicksMethod: Method?
    private var getEnableOpeningUncaughtClicksMethod: Method?

    companion object {
        @JvmStatic
        val TAG: String = Companion::class.java.simpleName
    }

    init {
        configManager.subscribeToConfigurationChanges(this)
        // Boolean::class.java is the primitive boolean type, so the target must declare exactly
        // configureWebView(WebView, boolean).
        configureWebViewMethod = taboolaAdxPlugin.javaClass.getMethod(
            "configureWebView",
            WebView::class.java,
            Boolean::class.java
        )
        enableOpeningUncaughtClicksMethod =
            taboolaAdxPlugin.javaClass.getMethod("enableOpeningUncaughtMLClicksInCCTab")
        getEnableOpeningUncaughtClicksMethod =
            taboolaAdxPlugin.javaClass.getMethod("getEnableOpeningUncaughtMLClicksInCCTab")
    }

    /**
     * Lets the AdX plugin apply its configuration to the given web view.
     */
    fun addAdXRelatedConfigurationsToWebView(tblWebView: TBLWebView, isDarkMode: Boolean) {
        try {
            configureWebViewMethod?.invoke(taboolaAdxPlugin, tblWebView, isDarkMode)
        } catch (ex: Exception) {
            TBLLogger.e(TAG, ex.localizedMessage)
        }
    }

    fun enableOpeningUncaughtMLClicksInCCTab() {
        try {
            enableOpeningUncaughtClicksMethod?.invoke(taboolaAdxPlugin)
        } catch (ex: Exception) {
            TBLLogger.e(TAG, ex.localizedMessage)

        }
    }

    /**
     * A failed invoke or cast yields false, so callers cannot tell a disabled feature from a
     * failed call.
     */
    fun isOpeningUncaughtMLClicksInCCTabEnabled(): Boolean =
        try {
            (getEnableOpeningUncaughtClicksMethod?.invoke(taboolaAdxPlugin) as Boolean)
        } catch (ex: Exception) {
            TBLLogger.e(TAG, ex.localizedMessage)
            false
        }

    override fun onError(error: String?) {
        val logMessage = error ?: "There was an error getting the configuration"
        TBLLogger.e(TAG, logMessage)
        configManager.unsubscribeFromConfigurationChanges(this)
    }

    override fun onReady() {
        // The flag defaults to false, so the feature is turned on only when the configuration
        // explicitly sets it.
        if (configManager.getConfigValue("openMLUncaughtClicksInCCTab", false)) {
            enableOpeningUncaughtMLClicksInCCTab()
        }
        // Unsubscribing here makes the setting apply once; later configuration updates do not
        // reach this wrapper.
        configManager.unsubscribeFromConfigurationChanges(this)
    }
}
