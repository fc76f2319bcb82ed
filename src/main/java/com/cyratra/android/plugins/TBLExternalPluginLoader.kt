/*
 * Holds at most one AdX wrapper and one Meta wrapper, each created by loadPlugin from the first
 * service implementation of a named plugin interface. Most other public methods forward to one of
 * those wrappers. When that plugin was never loaded, they fall back to a neutral value: false, an
 * empty string, an empty map or default layout params. loadPlugin must therefore succeed before
 * the forwarding calls return anything but these fallbacks.
 */
package com.cyratra.android.plugins

import android.content.Context
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.WebView
import com.cyratra.android.TBLClassicUnit
import com.cyratra.android.TBLWebView
import com.cyratra.android.global_components.configuration.TBLConfigManager
import com.cyratra.android.global_components.monitor.TBLMonitorHelper
import com.cyratra.android.plugins.meta.TBLDemandViewCallback
import com.cyratra.android.plugins.meta.TBLMetaPlugin
import com.cyratra.android.tblweb.TBLWebViewManager
import com.cyratra.android.utils.TBLLogger
import java.util.HashMap
import java.util.ServiceLoader

internal const val TEST_TYPE_IMAGE_AD_PREFIX = "IMG_16_9_LINK#"

open class TBLExternalPluginLoader(private val configManager: TBLConfigManager) {

    companion object {
        @JvmStatic
        val TAG: String = Companion::class.java.simpleName
    }

    /**
     * Both wrappers stay null until loadPlugin succeeds for their kind, and a later successful
     * load replaces the previous wrapper.
     */
    private var taboolaAdxPlugin: TBLAdxPlugin? = null
    private var taboolaMetaPlugin: TBLMetaPlugin? = null

    private var serviceLoader: ServiceLoader<*>? = null

    fun loadPlugin(
        moduleName: TBLExternalPlugin,
        context: Context
    ) {
        try {
            // Class.forName throws when the named class is not on the classpath. Control then goes
            // to the catch below, which leaves both wrappers unchanged.
            serviceLoader = ServiceLoader.load(Class.forName(moduleName.className))
            serviceLoader?.let {
                // Only the first implementation found is used, and any others are ignored.
                val plugin = it.firstOrNull()
                plugin?.let { loadedPlugin ->
                    when (moduleName) {
                        is TBLExternalPlugin.TaboolaAdxPlugin -> taboolaAdxPlugin =
                            TBLAdxPlugin(loadedPlugin, configManager)

                        is TBLExternalPlugin.TaboolaMetaPlugin -> taboolaMetaPlugin =
                            TBLMetaPlugin(loadedPlugin, context, configManager)
                    }
                    // Returning here skips the not-found log below, which is reached only when no
                    // implementation is found.
                    return
                }
            }
            TBLLogger.d(TAG, "Plugin interface not found ${moduleName.className}")
        } catch (ex: Exception) {
            // Failures here, including NoSuchMethodException from the TBLAdxPlugin constructor,
            // are logged only at debug level and not rethrown.
            TBLLogger.d(TAG, ex.localizedMessage)
        }
    }

    fun isThirdPartyDemandInitialized(): Boolean {
        return if (taboolaMetaPlugin != null) taboolaMetaPlugin!!.isThirdPartyDemandInitialized() else false
    }

    fun getAudienceNetworkApplicationId(): String {
        return taboolaMetaPlugin?.getAudienceNetworkApplicationId() ?: ""
    }

    fun setAudienceNetworkApplicationId(audienceNetworkAppId: String) {
        taboolaMetaPlugin?.setAudienceNetworkApplicationId(audienceNetworkAppId)
    }

    fun enableThirdPartyDemandDebugMode() {
        taboolaMetaPlugin?.enableThirdPartyDemandDebugMode()
    }

    fun isThirdPartyDemandDebugModeEnabled(): Boolean {
        return if (taboolaMetaPlugin != null) taboolaMetaPlugin!!.isThirdPartyDemandDebugModeEnabled() else false
    }

    fun getThirdPartyDemandDebugParameters(publisherName: String): HashMap<String, String> {
        // Debug parameters are returned only when demand is enabled for the placement and debug
        // mode is on. Otherwise, or with no Meta plugin, the result is an empty map.
        if (isThirdPartyDemandEnabledForPlacement() && isThirdPartyDemandDebugModeEnabled()) {
            return taboolaMetaPlugin?.getThirdPartyDemandDebugParameters(publisherName) ?: hashMapOf()
        }
        return hashMapOf()
    }

    fun loadBannerAd(
        tblWebView: WebView,
        thirdPartyDemandResponseParameters: String,
        placementId: String
    ) {
        taboolaMetaPlugin?.loadAudienceNetworkAd(
            tblWebView,
            thirdPartyDemandResponseParameters,
            placementId
        )
    }

    fun getAudienceNetworkBiddingToken(context: Context): String {
        return taboolaMetaPlugin?.getAudienceNetworkBiddingToken(context) ?: ""
    }

    fun isThirdPartyDemandEnabledForPlacement(): Boolean {
        return taboolaMetaPlugin?.isThirdPartyDemandEnabledForPlacement("4.0.30") ?: false
    }

    /**
     * For example, placement "abc" becomes "IMG_16_9_LINK#abc"; this works whether or not any
     * plugin is loaded.
     */
    fun getDebugModePlacementId(placementId: String): String {
        return TEST_TYPE_IMAGE_AD_PREFIX + placementId
    }

    fun addAdXRelatedConfigurationsToWebView(
        webView: TBLWebView,
        isDarkMode: Boolean
    ) {
        taboolaAdxPlugin?.addAdXRelatedConfigurationsToWebView(webView, isDarkMode)
    }

    fun getThirdPartyDemandRtbTagKey(publisherName: String): HashMap<String, String> {
        return taboolaMetaPlugin?.getThirdPartyDemandRtbTagKey(publisherName) ?: hashMapOf()
    }

    /**
     * Decided by the monitor helper alone, so plugin state plays no part here, and the same holds
     * for shouldAddRtbTagKeyToFetchRequest.
     */
    fun shouldAddMetaTrcDebugParametersToFetchRequest(tblMonitorHelper: TBLMonitorHelper): Boolean {
        return tblMonitorHelper.shouldAddTrcDebugParametersToFetchRequest()
    }

    fun shouldAddRtbTagKeyToFetchRequest(tblMonitorHelper: TBLMonitorHelper): Boolean {
        return tblMonitorHelper.shouldAddTrcRtcMatchMetaNetwork()
    }

    /**
     * Without a Meta plugin, this ignores parentLayout and returns params with parent width and
     * wrapped height.
     */
    fun createWrapContentLayoutParamsBasedOnParentView(parentLayout: ViewParent?): ViewGroup.LayoutParams {
        return taboolaMetaPlugin?.createWrapContentLayoutParamsBasedOnParentView(parentLayout)
            ?: ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
    }

    fun getThirdPartyDemandRtbMatchKey(): HashMap<String, String> {
        return taboolaMetaPlugin?.getThirdPartyDemandRtbMatchKey() ?: hashMapOf()
    }

    /**
     * The hashCode given here is the same value that removeUnitDemandAdLoadedListener later passes
     * to removeUnit.
     */
    fun setTBLDemandAdLoadedListener(
        hashCode: Int,
        tblDemandViewCallback: TBLDemandViewCallback,
        tblWebViewManager: TBLWebViewManager?
    ) {
        taboolaMetaPlugin?.setTBLDemandAdLoadedListener(
            hashCode,
            tblDemandViewCallback,
            tblWebViewManager
        )
    }

    fun removeUnitDemandAdLoadedListener(hashCode: Int) {
        taboolaMetaPlugin?.removeUnit(hashCode)
    }

    fun removeMetaLayout(tblClassicUnit: TBLClassicUnit) {
        taboolaMetaPlugin?.removeMetaLayout(tblClassicUnit)
    }

    fun addUnitFetchRequest(tblClassicUnit: TBLClassicUnit) {
        taboolaMetaPlugin?.addUnitFetchRequest(tblClassicUnit)
    }

    fun enableOpeningUncaughtMLClicksInCCTab() {
        taboolaAdxPlugin?.enableOpeningUncaughtMLClicksInCCTab()
    }

    /**
     * Returns false when no AdX plugin is loaded, as well as when the reflective read fails.
     */
    fun isOpeningUncaughtMLClicksInCCTabEnabled(): Boolean {
        return taboolaAdxPlugin?.isOpeningUncaughtMLClicksInCCTabEnabled() ?: false
    }
}
