/*
 * Wraps a plugin object passed in at construction, typed only as Any, and reaches its features
 * through Java reflection, so none of the plugin's types appear in this code at compile time.
 * Calls from the plugin back into this code go through java.lang.reflect.Proxy objects that
 * implement the plugin's callback interfaces, which are looked up by class name; they forward to
 * this object or to a caller's TBLDemandViewCallback. Initialization starts in the constructor
 * unless TBLConfigManager says to wait, in which case onReady first hands the configuration to the
 * plugin and then starts it, and onError counts as a failed initialization. Classic units queued
 * through addUnitFetchRequest wait until onThirdPartyInitialization records the outcome and calls
 * fetchContent on each one. The reflective wrappers catch any exception, log it, and return a
 * fixed fallback: an empty string, an empty map, false, or default layout params.
 */
package com.cyratra.android.plugins.meta

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.WebView

import com.cyratra.android.R
import com.cyratra.android.TBLClassicUnit
import com.cyratra.android.Taboola
import com.cyratra.android.global_components.TBLOnReadyListener
import com.cyratra.android.global_components.configuration.TBLConfigManager
import com.cyratra.android.global_components.network.requests.kusto.TBLGlobalMessageKustoReport
import com.cyratra.android.plugins.meta.events.TBLDemandSupplyFeatureHandler
import com.cyratra.android.tblweb.TBLWebViewManager
import com.cyratra.android.utils.TBLExceptionUtils
import com.cyratra.android.utils.TBLLogger

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

import org.json.JSONObject

// Bridges to the Meta plugin loaded at runtime and calls it through reflection.
// Meta is initialized right away, or once the configuration is received when it has to be waited for.
class TBLMetaPlugin @Throws(NoSuchMethodException::class) constructor(
    serviceLoadedPlugin: Any,
    private val applicationContext: Context,
    tblConfigManager: TBLConfigManager,
) : TBLDemandInitCallback,
    TBLOnReadyListener {
    /**
     * Three states: null means no outcome has been reported yet, and true or false is the value
     * last passed to onThirdPartyInitialization. It is volatile because the outcome can be written
     * from a callback thread while other threads read it.
     */
    @Volatile
    private var didMetaInitializeSuccessfully: Boolean? = null
    private val taboolaMetaPlugin = serviceLoadedPlugin
    private val configManager = tblConfigManager
    /**
     * Units waiting for initialization to finish. Duplicates are not filtered, so a unit added
     * twice gets fetchContent called twice when the queue is drained.
     */
    private val blockedClassicUnitFetchCalls = ConcurrentLinkedQueue<TBLClassicUnit>()
    /**
     * Set only when the constructor starts initialization. onReady checks it so it does not start
     * a second initialization.
     */
    private var didStartMetaInitialization = false
    /**
     * Filled by setTBLDemandAdLoadedListener, read by sendSupplyFeatureEvent, and cleared one key
     * at a time by removeUnit. It is concurrent because plugin callbacks can look up entries while
     * units are added or removed.
     */
    private val webViewManagers = ConcurrentHashMap<Int, TBLWebViewManager>() // Map TBLWebViewHashCode -> TBLWebViewManager
    private val supplyFeatureHandler = TBLDemandSupplyFeatureHandler()

    /**
     * These fields stay null until cacheReflectionMethods fills them.
     * setTBLMetaPluginCallbackMethod is the exception and is set in setupEventsAndLogCallbacks.
     * Each wrapper calls invoke with ?., so a null field gives a null result, which the wrapper's
     * cast or fallback then handles.
     */
    private var didAudienceNetworkInitializeMethod: Method? = null
    private var setAudienceNetworkApplicationIdMethod: Method? = null
    private var getAudienceNetworkBiddingTokenMethod: Method? = null
    private var getAudienceNetworkApplicationIdMethod: Method? = null
    private var enableThirdPartyDemandDebugModeMethod: Method? = null
    private var isThirdPartyDemandDebugModeEnabledMethod: Method? = null
    private var getThirdPartyDemandDebugParametersMethod: Method? = null
    private var getThirdPartyDemandRtbMatchMethod: Method? = null
    private var getThirdPartyDemandRtbTagMethod: Method? = null
    private var removeUnitMethod: Method? = null
    private var loadAudienceNetworkAdMethod: Method? = null
    private var onConfigReceivedMethod: Method? = null
    private var isThirdPartyEnabledForPlacementMethod: Method? = null
    private var createWrapContentLayoutParamsBasedOnParentViewMethod: Method? = null
    private var setTBLMetaPluginCallbackMethod: Method? = null

    /**
     * Runs in a fixed order. Subscribing first means a configuration ready or error signal can
     * reach onReady or onError. The plugin callback is registered before initialization starts, so
     * any log or event the plugin sends during initialization already has a receiver.
     */
    init {
        configManager.subscribeToConfigurationChanges(this)
        setupEventsAndLogCallbacks()
        // If no configuration is needed, initialization starts here and the flag stops onReady
        // from starting it again. Otherwise onReady starts it once the configuration arrives.
        if (!configManager.shouldWaitForConfiguration()) {
            didStartMetaInitialization = true
            initAudienceNetwork(applicationContext)
        }
        // Unlike the other setup steps, this call is not wrapped in try/catch. If the plugin lacks
        // any of these methods, NoSuchMethodException escapes the constructor after initialization
        // has already been started.
        cacheReflectionMethods()
    }

    /**
     * Each lookup uses the exact parameter types the plugin declares. For example,
     * removeUnitFromDemandManager is found with the primitive int type from Int::class.java, so a
     * plugin that declared an Integer parameter would not match and would throw.
     */
    @Throws(NoSuchMethodException::class)
    private fun cacheReflectionMethods() {
        didAudienceNetworkInitializeMethod =
            taboolaMetaPlugin.javaClass.getMethod("didAudienceNetworkInitialize")
        setAudienceNetworkApplicationIdMethod =
            taboolaMetaPlugin.javaClass.getMethod("setAudienceNetworkApplicationId", String::class.java)
        getAudienceNetworkBiddingTokenMethod =
            taboolaMetaPlugin.javaClass.getMethod("getAudienceNetworkBiddingToken", Context::class.java)
        getAudienceNetworkApplicationIdMethod =
            taboolaMetaPlugin.javaClass.getMethod("getAudienceNetworkApplicationId")
        enableThirdPartyDemandDebugModeMethod =
            taboolaMetaPlugin.javaClass.getMethod("enableThirdPartyDemandDebugMode")
        isThirdPartyDemandDebugModeEnabledMethod =
            taboolaMetaPlugin.javaClass.getMethod("isThirdPartyDemandDebugModeEnabled")
        getThirdPartyDemandDebugParametersMethod =
            taboolaMetaPlugin.javaClass.getMethod("getThirdPartyDemandDebugParameters", String::class.java)
        getThirdPartyDemandRtbMatchMethod =
            taboolaMetaPlugin.javaClass.getMethod("getThirdPartyDemandRtbMatchKey")
        getThirdPartyDemandRtbTagMethod =
            taboolaMetaPlugin.javaClass.getMethod("getThirdPartyDemandRtbTagKey", String::class.java)
        removeUnitMethod = taboolaMetaPlugin.javaClass.getMethod("removeUnitFromDemandManager", Int::class.java)
        loadAudienceNetworkAdMethod =
            taboolaMetaPlugin.javaClass.getMethod(
                "loadBannerAd",
                WebView::class.java,
                String::class.java,
                String::class.java,
            )
        onConfigReceivedMethod =
            taboolaMetaPlugin.javaClass.getMethod("onConfigReceived", JSONObject::class.java)

        isThirdPartyEnabledForPlacementMethod =
            taboolaMetaPlugin.javaClass.getMethod("isThirdPartyEnabledForPlacement", String::class.java)

        createWrapContentLayoutParamsBasedOnParentViewMethod =
            taboolaMetaPlugin.javaClass.getMethod("createWrapContentLayoutParamsBasedOnParentView", ViewParent::class.java)
    }

    /**
     * Scans only the unit's direct children and returns the first one whose id is
     * R.id.metaContainer. It returns null when there is no match, including when the unit has no
     * children.
     */
    private fun getMetaContainerInLayout(tblClassicUnit: TBLClassicUnit): View? {
        for (i in 0 until tblClassicUnit.childCount) {
            val child = tblClassicUnit.getChildAt(i)
            if (child.id == R.id.metaContainer) {
                return child
            }
        }
        return null
    }

    /**
     * Builds a proxy for the plugin's init callback interface and passes it to the plugin's
     * initAudienceNetwork, along with the context and a fixed string. If loading the class,
     * finding the method or invoking it fails, the error is only logged and no initialization
     * outcome is delivered from here.
     */
    private fun initAudienceNetwork(context: Context) {
        try {
            val initCallbackClass = Class.forName("com.cyratra.taboola_meta.TaboolaMetaDemandInitCallback")
            val initCallback =
                Proxy.newProxyInstance(
                    initCallbackClass.classLoader,
                    arrayOf(initCallbackClass),
                    InvocationHandler { _, method, args ->
                        if (method.name == "onThirdPartyInitialization") {
                            // A missing first argument or one that is not a Boolean counts as a
                            // failed initialization, so queued units are still released, with the
                            // flag set to false.
                            onThirdPartyInitialization(args?.getOrNull(0) as? Boolean ?: false)
                        } else {
                            // Every other method called on the proxy returns null.
                            null
                        }
                    },
                )
            taboolaMetaPlugin.javaClass
                .getMethod(
                    "initAudienceNetwork",
                    Context::class.java,
                    initCallbackClass,
                    String::class.java,
                ).invoke(taboolaMetaPlugin, context, initCallback, "4.0.30")
        } catch (error: Exception) {
            TBLLogger.e(
                TAG,
                TBLExceptionUtils.getErrorMessage(error),
            )
        }
    }

    /**
     * Wraps the message in a TBLGlobalMessageKustoReport and sends it with a null second argument.
     * If networkManager or kustoHandler is null, the ?. chain skips the send and nothing is
     * logged.
     */
    private fun sendKustoEvent(message: String) {
        try {
            val kustoHandler = Taboola.getTBLImpl().networkManager?.kustoHandler
            kustoHandler?.sendEventToKusto(TBLGlobalMessageKustoReport(message), null)
        } catch (
            error: Exception,
        ) {
            TBLLogger.e(
                TAG,
                "Failed to send Kusto event: ${TBLExceptionUtils.getErrorMessage(error)}",
            )
        }
    }

    // Look up the TBLWebViewManager for the given WebView hash code and send supply feature event
    private fun sendSupplyFeatureEvent(
        webViewHashCode: Int,
        eventType: String,
        value: String?,
        message: String?,
    ) {
        try {
            // When the plugin supplies no usable hash code, the default of -1 is looked up like
            // any other key.
            val webViewManager = webViewManagers[webViewHashCode]
            if (webViewManager != null) {
                supplyFeatureHandler.sendSupplyFeatureEvent(webViewManager, eventType, value, message)
            } else {
                // An unknown key is not an error. It is logged at debug level and the event is
                // dropped.
                TBLLogger.d(TAG, "TBLWebViewManager not found for webViewHashCode: $webViewHashCode")
            }
        } catch (error: Exception) {
            TBLLogger.e(
                TAG,
                "Failed to send supply feature event: ${TBLExceptionUtils.getErrorMessage(error)}",
            )
        }
    }

    /**
     * Registers a single proxy through which the plugin sends log lines, Kusto events and supply
     * feature events back into this class. Any failure is logged, and the plugin is then left
     * without this callback.
     */
    private fun setupEventsAndLogCallbacks() {
        try {
            val pluginCallbackClass = Class.forName("com.cyratra.taboola_meta.TaboolaMetaPluginCallback")
            val setTBLMetaPluginCallbackProxy =
                Proxy.newProxyInstance(
                    pluginCallbackClass.classLoader,
                    arrayOf(pluginCallbackClass),
                    InvocationHandler { _, method, args ->
                        when (method.name) {
                            "sendLog" -> {
                                // Missing or non-String arguments fall back to TAG as the tag and
                                // VERBOSE as the level.
                                val tag = args?.getOrNull(0) as? String ?: TAG
                                val level = args?.getOrNull(1) as? String ?: "VERBOSE"
                                val message = args?.getOrNull(2) as? String

                                if (!message.isNullOrBlank()) {
                                    // The level must match exactly. For example, a level of "warn"
                                    // in lower case falls through to the else branch and is logged
                                    // with TBLLogger.v.
                                    when (level) {
                                        "ERROR" -> TBLLogger.e(tag, message)
                                        "WARN" -> TBLLogger.w(tag, message)
                                        "INFO" -> TBLLogger.i(tag, message)
                                        "DEBUG" -> TBLLogger.d(tag, message)
                                        else -> TBLLogger.v(tag, message)
                                    }
                                } else {
                                    // A null or blank message is dropped without being logged.
                                    null
                                }
                            }

                            "sendKustoEvent" -> {
                                val message = args?.getOrNull(0) as? String
                                // A null message is still sent, as an empty string.
                                sendKustoEvent(message ?: "")
                                null
                            }

                            "sendSupplyFeatureEvent" -> {
                                // A non-Int or missing hash code becomes -1, and a missing event
                                // type becomes "". Both are still passed on to
                                // sendSupplyFeatureEvent.
                                val webViewHashCode = args?.getOrNull(0) as? Int ?: -1
                                val eventType = args?.getOrNull(1) as? String ?: ""
                                val value = args?.getOrNull(2) as? String
                                val message = args?.getOrNull(3) as? String
                                sendSupplyFeatureEvent(webViewHashCode, eventType, value, message)
                                null
                            }

                            else -> null
                        }
                    },
                )
            // Retrieve the method reference, keep it and register the callback with the plugin instance
            val setTBLMetaPluginCallbackMethod =
                this.taboolaMetaPlugin.javaClass.getMethod(
                    "setTBLMetaPluginCallback",
                    pluginCallbackClass,
                )
            this.setTBLMetaPluginCallbackMethod = setTBLMetaPluginCallbackMethod

            // The plugin receives the proxy, so from then on its sendLog, sendKustoEvent and
            // sendSupplyFeatureEvent calls land in the handler above.
            setTBLMetaPluginCallbackMethod.invoke(this.taboolaMetaPlugin, setTBLMetaPluginCallbackProxy)
        } catch (error: Exception) {
            TBLLogger.e(
                TAG,
                "Failed to setup plugin callback: ${TBLExceptionUtils.getErrorMessage(error)}",
            )
        }
    }

    /**
     * The unit waits here until onThirdPartyInitialization runs. A unit added after the outcome
     * has already been reported stays queued until another outcome is reported.
     */
    fun addUnitFetchRequest(tblClassicUnit: TBLClassicUnit) {
        this.blockedClassicUnitFetchCalls.add(tblClassicUnit)
    }

    /**
     * Passes parentView to the plugin unchanged, even when it is null.
     */
    fun createWrapContentLayoutParamsBasedOnParentView(parentView: ViewParent?): ViewGroup.LayoutParams {
        return try {
            val result =
                createWrapContentLayoutParamsBasedOnParentViewMethod?.invoke(
                    taboolaMetaPlugin,
                    parentView,
                )
            // If the method was not cached, the cast of null throws and the catch below supplies
            // the fallback. The same happens if the plugin returns something that is not a
            // LayoutParams.
            result as ViewGroup.LayoutParams
        } catch (error: Exception) {
            TBLLogger.e(
                TAG,
                TBLExceptionUtils.getErrorMessage(error),
            )
            // The fallback is full width (MATCH_PARENT) and content height (WRAP_CONTENT).
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
    }

    /**
     * Does nothing if the method was not cached, and only logs if the plugin throws.
     */
    fun enableThirdPartyDemandDebugMode() {
        try {
            enableThirdPartyDemandDebugModeMethod?.invoke(taboolaMetaPlugin)
        } catch (error: Exception) {
            TBLLogger.e(
                TAG,
                TBLExceptionUtils.getErrorMessage(error),
            )
        }
    }

    fun getAudienceNetworkApplicationId(): String {
        return try {
            val result = getAudienceNetworkApplicationIdMethod?.invoke(taboolaMetaPlugin)
            // A null result fails this cast, so a missing method or a null id from the plugin both
            // come back as "".
            result as String
        } catch (error: Exception) {
            TBLLogger.e(
                TAG,
                TBLExceptionUtils.getErrorMessage(error),
            )
            ""
        }
    }

    /**
     * Retrieves the Audience Network bidding token for a given context.
     *
     * This method calls the underlying `getAudienceNetworkBiddingToken` implementation
     * and returns a token that can be used for Meta's bidding process.
     *
     * @param context The Android context used to obtain the bidding token.
     * @return The Audience Network bidding token as a string.
     */
    fun getAudienceNetworkBiddingToken(context: Context): String {
        return try {
            val result = getAudienceNetworkBiddingTokenMethod?.invoke(taboolaMetaPlugin, context)
            // A missing method, a null token or a non-String result all end in the catch, and the
            // caller gets "".
            result as String
        } catch (error: Exception) {
            TBLLogger.e(
                TAG,
                TBLExceptionUtils.getErrorMessage(error),
            )
            ""
        }
    }

    /**
     * Retrieves debug parameters for third-party demand integration for a specific publisher.
     *
     * @param publisherName The name of the publisher for which debug parameters are requested.
     * @return A [HashMap] containing key-value pairs of debug parameters for the specified publisher.
     */
    fun getThirdPartyDemandDebugParameters(publisherName: String): HashMap<String, String> {
        // The as? cast checks only that the result is a HashMap. The key and value types are not
        // checked, so non-String entries would only fail later, where the caller reads them.
        try {
            val result = getThirdPartyDemandDebugParametersMethod?.invoke(taboolaMetaPlugin, publisherName)
            @Suppress("UNCHECKED_CAST")
            return result as? HashMap<String, String> ?: HashMap()
        } catch (error: Exception) {
            TBLLogger.e(
                TAG,
                TBLExceptionUtils.getErrorMessage(error),
            )
        }
        // Reached only after the catch logs an error. A null or non-HashMap result has already
        // returned an empty map above.
        return HashMap()
    }

    /**
     * Retrieves the RTB match key key-value mappings for third-party demand integration.
     *
     * @return A [HashMap] containing the match key values.
     */
    fun getThirdPartyDemandRtbMatchKey(): HashMap<String, String> {
        try {
            // Reflects the plugin method named getThirdPartyDemandRtbMatchKey, which takes no
            // arguments. A null or non-HashMap result gives an empty map.
            val result = getThirdPartyDemandRtbMatchMethod?.invoke(taboolaMetaPlugin)
            @Suppress("UNCHECKED_CAST")
            return result as? HashMap<String, String> ?: HashMap()
        } catch (error: Exception) {
            TBLLogger.e(
                TAG,
                TBLExceptionUtils.getErrorMessage(error),
            )
        }
        return HashMap()
    }

    /**
     * Retrieves the RTB tag metadata key-value pairs for third-party demand integration.
     *
     * @param publisherName The name of the publisher for which tag metadata is requested.
     * @return A [HashMap] containing the tag metadata.
     */
    fun getThirdPartyDemandRtbTagKey(publisherName: String): HashMap<String, String> {
        try {
            // The publisher name is passed through unchanged, and the result falls back to an
            // empty map in the same way as the match key method.
            val result = getThirdPartyDemandRtbTagMethod?.invoke(taboolaMetaPlugin, publisherName)
            @Suppress("UNCHECKED_CAST")
            return result as? HashMap<String, String> ?: HashMap()
        } catch (error: Exception) {
            TBLLogger.e(
                TAG,
                TBLExceptionUtils.getErrorMessage(error),
            )
        }
        return HashMap()
    }

    /**
     * Checks whether third-party demand integration is currently in debug mode.
     *
     * @return `true` if debug mode is enabled, `false` otherwise.
     */
    fun isThirdPartyDemandDebugModeEnabled(): Boolean {
        try {
            val result = isThirdPartyDemandDebugModeEnabledMethod?.invoke(taboolaMetaPlugin)
            // A null result, from a missing method or from the plugin itself, throws on this cast
            // and ends as false.
            return result as Boolean
        } catch (error: Exception) {
            TBLLogger.e(
                TAG,
                TBLExceptionUtils.getErrorMessage(error),
            )
        }
        return false
    }

    /**
     * Checks whether third-party demand is enabled for a given SDK major version.
     *
     * This method verifies if third-party demand integration is allowed
     *
     * @param majorSdkVersion The major SDK version to check for third-party demand compatibility.
     * @return `true` if third-party demand is enabled for the given SDK version and placement, `false` otherwise.
     */
    fun isThirdPartyDemandEnabledForPlacement(majorSdkVersion: String): Boolean {
        // Passes the string argument unchanged to the plugin's isThirdPartyEnabledForPlacement. A
        // null or non-Boolean result makes the cast throw, and the method returns false.
        try {
            val result =
                isThirdPartyEnabledForPlacementMethod?.invoke(
                    taboolaMetaPlugin,
                    majorSdkVersion,
                )
            return result as Boolean
        } catch (error: Exception) {
            TBLLogger.e(
                TAG,
                TBLExceptionUtils.getErrorMessage(error),
            )
        }
        return false
    }

    /**
     * Both null (no outcome yet) and false give false. Only a reported successful initialization
     * gives true.
     */
    fun isThirdPartyDemandInitialized(): Boolean = didMetaInitializeSuccessfully == true

    /**
     * Loads a banner ad from Meta Audience Network using the provided parameters.
     * @param tblWebView The TBLWebView instance where the ad will be loaded.
     * @param thirdPartyDemandResponseParameters Response parameters from the demand server.
     * @param placementId The placement ID for the ad unit.
     */
    fun loadAudienceNetworkAd(
        tblWebView: WebView,
        thirdPartyDemandResponseParameters: String,
        placementId: String,
    ) {
        // Returns nothing. A missing method does nothing, and an exception from the plugin is only
        // logged.
        try {
            loadAudienceNetworkAdMethod?.invoke(
                taboolaMetaPlugin,
                tblWebView,
                thirdPartyDemandResponseParameters,
                placementId,
            )
        } catch (error: Exception) {
            TBLLogger.e(
                TAG,
                TBLExceptionUtils.getErrorMessage(error),
            )
        }
    }

    /**
     * Unsubscribes so no further configuration callbacks arrive, then treats the error as a failed
     * initialization. This stores false and calls fetchContent on every queued unit.
     */
    override fun onError(error: String?) {
        configManager.unsubscribeFromConfigurationChanges(this)
        onThirdPartyInitialization(false)
    }

    override fun onReady() {
        // Unsubscribing first makes this a one-time handler for this instance.
        configManager.unsubscribeFromConfigurationChanges(this)
        try {
            // Hands the plugin the current configuration object before any initialization it
            // triggers. A failure here is logged and does not stop the initialization step below.
            onConfigReceivedMethod?.invoke(taboolaMetaPlugin, configManager.getConfiguration())
        } catch (error: Exception) {
            TBLLogger.e(
                TAG,
                TBLExceptionUtils.getErrorMessage(error),
            )
        }

        // Starts initialization only if the constructor did not already start it because no
        // configuration wait was needed.
        if (!this.didStartMetaInitialization) {
            initAudienceNetwork(this.applicationContext)
        }
    }

    /**
     * The flag is stored before the units are fetched, so isThirdPartyDemandInitialized already
     * reports the new outcome while fetchContent runs.
     */
    override fun onThirdPartyInitialization(didInitialize: Boolean) {
        this.didMetaInitializeSuccessfully = didInitialize
        // Fetches from a snapshot, and the queue is cleared before the loop. A unit that re-queues
        // itself inside fetchContent therefore waits for the next outcome instead of being fetched
        // again in this loop.
        val copiedList = blockedClassicUnitFetchCalls.toList()
        blockedClassicUnitFetchCalls.clear()
        copiedList.forEach {
            it.fetchContent()
        }
    }

    /**
     * Removes meta layout from the parent [TBLClassicUnit].
     * @param tblClassicUnit The parent [TBLClassicUnit].
     */
    fun removeMetaLayout(tblClassicUnit: TBLClassicUnit) {
        // Removes only the first direct child with the meta container id, and does nothing if
        // there is none.
        getMetaContainerInLayout(tblClassicUnit)?.let { metaContainer ->
            tblClassicUnit.removeView(metaContainer)
        }
    }

    /**
     * Removes the unit with the given webViewHashCode from the plugin's demand manager
     * and from the internal webViewManagers map.
     * @param webViewHashCode The unique hash code of the TBLWebView to remove.
     */
    fun removeUnit(webViewHashCode: Int) {
        try {
            removeUnitMethod?.invoke(taboolaMetaPlugin, webViewHashCode)
        } catch (error: Exception) {
            TBLLogger.e(
                TAG,
                TBLExceptionUtils.getErrorMessage(error),
            )
        } finally {
            // Runs even when the method is missing or the plugin throws, so the map entry for this
            // hash code is always dropped.
            webViewManagers.remove(webViewHashCode)
        }
    }

    /**
     * Sets the AudienceNetwork application ID for Meta integration.
     */
    fun setAudienceNetworkApplicationId(audienceNetworkApplicationId: String) {
        // Does nothing if the method was not cached. An exception from the plugin is only logged.
        try {
            setAudienceNetworkApplicationIdMethod?.invoke(taboolaMetaPlugin, audienceNetworkApplicationId)
        } catch (error: Exception) {
            TBLLogger.e(
                TAG,
                TBLExceptionUtils.getErrorMessage(error),
            )
        }
    }

    /**
     * Sets a listener that receives callbacks about demand ad loading events for a specific TBLWebView.
     *
     * @param tblDemandViewCallback A [TBLDemandViewCallback] that will be called when events occur.
     * @param tblWebViewManager The TBLWebViewManager associated with this WebView
     */
    fun setTBLDemandAdLoadedListener(
        webViewHashCode: Int,
        tblDemandViewCallback: TBLDemandViewCallback,
        tblWebViewManager: TBLWebViewManager? = null,
    ) {
        try {
            // Store the webViewManager for supply feature event handling
            if (tblWebViewManager != null) {
                // The manager is stored before any reflection work, so it stays registered even if
                // building the proxy or invoking the plugin fails below. A null manager leaves any
                // existing entry for this hash code in place.
                webViewManagers[webViewHashCode] = tblWebViewManager
            }

            // A new proxy is built on each call, wrapping this caller's callback. Each of the five
            // listed method names forwards to the same-named method on tblDemandViewCallback, and
            // any other name returns null.
            val demandCallbackClass = Class.forName("com.cyratra.taboola_meta.TaboolaMetaDemandCallback")
            val listenerProxy =
                Proxy.newProxyInstance(
                    demandCallbackClass.classLoader,
                    arrayOf(demandCallbackClass),
                    InvocationHandler { _, method, args ->
                        when (method.name) {
                            "onAdLoadedSuccessfully" -> {
                                // A missing argument or one that is not a View is passed on as
                                // null.
                                tblDemandViewCallback.onAdLoadedSuccessfully(args?.getOrNull(0) as? View)
                            }
                            "onAdLoadedFailure" -> {
                                // A missing or non-String reason is passed on as "". onAdClicked
                                // below uses the same default.
                                tblDemandViewCallback.onAdLoadedFailure(args?.getOrNull(0) as? String ?: "")
                            }
                            "onAdVisible" -> {
                                tblDemandViewCallback.onAdVisible()
                            }
                            "onAdClicked" -> {
                                tblDemandViewCallback.onAdClicked(args?.getOrNull(0) as? String ?: "")
                            }
                            "onThirdPartyDemandLostAuction" -> {
                                tblDemandViewCallback.onThirdPartyDemandLostAuction()
                            }
                            else -> null
                        }
                    },
                )
            // This plugin method is looked up again on every call rather than cached like the
            // others, so a missing method only shows up here, where it is logged.
            taboolaMetaPlugin.javaClass
                .getMethod(
                    "setTBLDemandAdLoadedListener",
                    Int::class.java,
                    demandCallbackClass,
                ).invoke(taboolaMetaPlugin, webViewHashCode, listenerProxy)
        } catch (error: Exception) {
            TBLLogger.e(
                TAG,
                TBLExceptionUtils.getErrorMessage(error),
            )
        }
    }

    companion object {
        @JvmStatic
        val TAG: String = Companion::class.java.simpleName
    }
}

/**
 * These names repeat the string literals passed to getMethod and Class.forName above. Those calls
 * use their own inline strings, so renaming a method means changing both places.
 */
private const val GET_AUDIENCE_NETWORK_APPLICATION_ID_METHOD_NAME = "getAudienceNetworkApplicationId"
private const val SET_AUDIENCE_NETWORK_APPLICATION_ID_METHOD_NAME = "setAudienceNetworkApplicationId"
private const val INIT_AUDIENCE_NETWORK_METHOD_NAME = "initAudienceNetwork"
private const val GET_AUDIENCE_NETWORK_BIDDING_TOKEN_METHOD_NAME = "getAudienceNetworkBiddingToken"
private const val ON_CONFIG_RECEIVED_METHOD_NAME = "onConfigReceived"
private const val LOAD_BANNER_AD_METHOD_NAME = "loadBannerAd"
private const val IS_THIRD_PARTY_ENABLED_FOR_PLACEMENT = "isThirdPartyEnabledForPlacement"
private const val DID_AUDIENCE_NETWORK_INITIALIZE_METHOD_NAME = "didAudienceNetworkInitialize"
private const val CREATE_LAYOUT_PARAMS_FOR_PARENT_METHOD_NAME = "createWrapContentLayoutParamsBasedOnParentView"
private const val SET_TBL_META_PLUGIN_CALLBACK_METHOD_NAME = "setTBLMetaPluginCallback"
private const val GET_THIRD_PARTY_DEMAND_RTB_TAG_METHOD_NAME = "getThirdPartyDemandRtbTagKey"
private const val GET_THIRD_PARTY_DEMAND_RTB_MATCH_METHOD_NAME = "getThirdPartyDemandRtbMatchKey"
private const val REMOVE_UNIT_METHOD_NAME = "removeUnitFromDemandManager"
private const val IS_THIRD_PARTY_DEMAND_DEBUG_MODE_ENABLED_METHOD_NAME = "isThirdPartyDemandDebugModeEnabled"
private const val ENABLE_THIRD_PARTY_DEMAND_DEBUG_MODE_METHOD_NAME = "enableThirdPartyDemandDebugMode"
private const val GET_THIRD_PARTY_DEMAND_DEBUG_PARAMETERS_METHOD_NAME = "getThirdPartyDemandDebugParameters"
private const val SET_TBL_DEMAND_AD_LOADED_LISTENER_METHOD_NAME = "setTBLDemandAdLoadedListener"

private const val PLUGIN_CALLBACK_CLASS = "com.cyratra.taboola_meta.TaboolaMetaPluginCallback"
private const val DEMAND_CALLBACKS_CLASS = "com.cyratra.taboola_meta.TaboolaMetaDemandCallback"
private const val DEMAND_INIT_CALLBACKS_CLASS = "com.cyratra.taboola_meta.TaboolaMetaDemandInitCallback"

// debug mode
const val THIRD_PARTY_DEMAND_DEBUG_PARAMETERS_KEY = "thirdPartyDemandDebugParameters"
