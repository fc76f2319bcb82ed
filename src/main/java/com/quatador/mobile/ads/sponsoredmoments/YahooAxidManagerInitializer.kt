/*
 * Sets up the axid helper once per process through App Startup and lets callers learn, per ad
 * request type, whether an axid arrived. create runs first, stores the instance in INSTANCE and,
 * if the stored flag allows (default true), calls initializedYAMForAllModes. That method claims
 * the initialized flag, creates one pending CompletableDeferred per request type, then initializes
 * the helper and remote config on the IO dispatcher. onAxidResponse completes the deferred for its
 * type with whether the axid is non-empty, and logs an error event when it is empty.
 * setYamInitializerEnabled writes the flag that create reads on a later launch.
 */
package com.quatador.mobile.ads.sponsoredmoments

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.startup.Initializer
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils.GAMUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtilsInternal
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager.YahooAxidRequestMode
import com.quatador.mobile.ads.yahooaxidmanager.config.AxidRequestConfig
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class YahooAxidManagerInitializer : Initializer<Unit> {

    companion object {
        internal val TAG: String = YahooAxidManagerInitializer::class.java.simpleName
        /**
         * Set in create before any initialization, and volatile so other threads see the instance
         * once it is written.
         */
        @Volatile
        var INSTANCE: YahooAxidManagerInitializer? = null
    }

    /**
     * Flips to true when a run starts, not when it ends, and back to false only if that run
     * throws, which lets a later call retry.
     */
    val initialized = AtomicBoolean(false)

    /**
     * Filled with one deferred per request type when a run starts; until then onAxidResponse finds
     * no entry and completes nothing.
     */
    val pendingByRequestType = ConcurrentHashMap<AdRequestUtilsInternal.AdRequestUtilsType, CompletableDeferred<Boolean>>()

    /**
     * Read from preferences in create and reported in both telemetry events; it stays false if
     * create never ran.
     */
    var initEnabled: Boolean = false

    fun initializedYAMForAllModes(context: Context, isEarlyInit: Boolean = false) {
        val components = SponsoredMomentsComponents.instance

        // compareAndSet lets only one caller start a run; concurrent or later callers return at
        // once, even while the first run is still working.
        if (initialized.compareAndSet(false, true)) {

            AdRequestUtilsInternal.AdRequestUtilsType.entries.forEach {
                // putIfAbsent keeps deferreds from an earlier run, so after a failed run and a
                // retry, a deferred already completed keeps its first value.
                pendingByRequestType.putIfAbsent(it, CompletableDeferred())
            }
            CoroutineScope(components.ioDispatcher).launch {
                try {
                    // The legacy client holds this initializer, whose pending requests a failed
                    // axid fetch completes.
                    val axidRequestConfig = AxidRequestConfig(com.google.android.material.snackbar.e(this@YahooAxidManagerInitializer), arrayListOf(YahooAxidRequestMode.ALL))
                    // Logged before initialize, so a run that then throws reports both this event
                    // and the failure event.
                    components.analyticsTracker.logTelemetryEvent(
                        Analytics.EventNames.YAHOO_AD_MANAGER_AXID_INIT,
                        hashMapOf("early_axid_init" to (if (isEarlyInit) 1 else 0), "early_axid_init_enabled" to (if (initEnabled) 1 else 0))
                    )
                    com.quatador.mobile.ads.yahooaxidmanager.YahooAxidHelper.initialize(context, axidRequestConfig)
                    // Runs only after initialize returns without throwing.
                    GAMUtils.updateRemoteConfig()
                } catch (e: Exception) {
                    // Resetting the flag reopens the compareAndSet for a retry; the deferreds are
                    // left as they are.
                    initialized.set(false)
                    Log.e(TAG, "Exception when initialize Axid with YahooAxidInitializer, $e")
                    components.analyticsTracker.logTelemetryEvent(
                        Analytics.EventNames.YAHOO_AD_MANAGER_AXID_INITIALIZATION_FAILED,
                        hashMapOf("message" to e.message, "early_axid_init" to (if (isEarlyInit) 1 else 0), "early_axid_init_enabled" to (if (initEnabled) 1 else 0))
                    )
                }
            }
        }
    }

    fun onAxidResponse(axid: String?, adRequestUtilsType: AdRequestUtilsInternal.AdRequestUtilsType, eventProperties: HashMap<String, Any?>?, onComplete: (() -> Unit)? = null) {
        val hasAxid = !TextUtils.isEmpty(axid)
        // complete on an already-completed deferred has no effect, so only the first response per
        // type decides what waiters see.
        pendingByRequestType[adRequestUtilsType]?.complete(hasAxid)
        if (hasAxid) {
            onComplete?.invoke()
            return
        }
        // The when is used as a value with no else, so it must cover every request type; a new
        // enum entry won't compile until it gets an error event name here.
        val eventName = when (adRequestUtilsType) {
            AdRequestUtilsInternal.AdRequestUtilsType.TABOOLA_AD_REQUEST -> Analytics.EventNames.TABOOLA_AXID_RESPONSE_WITH_ERROR
            AdRequestUtilsInternal.AdRequestUtilsType.GAM_AD_REQUEST -> Analytics.EventNames.GAM_AXID_RESPONSE_WITH_ERROR
        }
        SponsoredMomentsComponents.instance.analyticsTracker.logTelemetryEvent(
            eventName,
            eventProperties
        )
    }

    /** Stores whether App Startup sets up the ad identity at the next launch (what [create] reads). */
    fun setYamInitializerEnabled(context: Context, enabled: Boolean) {
        context.getSharedPreferences("yam_initializer_pref_name", Context.MODE_PRIVATE).edit()
            .putBoolean("yam_initializer_enabled_key", enabled).apply()
    }

    /**
     * App Startup calls this at process start; a missing preference reads as true, so
     * initialization is on by default.
     */
    override fun create(context: Context) {
        INSTANCE = this
        initEnabled = context.getSharedPreferences("yam_initializer_pref_name", Context.MODE_PRIVATE)
            .getBoolean("yam_initializer_enabled_key", true)

        Log.d(TAG, "YAMInitializer enabled is $initEnabled")
        if (initEnabled) {
            Log.d(TAG, "Begin to initialize YAM for all Axids")
            initializedYAMForAllModes(context, true)
        }
    }

    /**
     * No dependencies, so App Startup doesn't need to run any other initializer first.
     */
    override fun dependencies(): List<Class<out Initializer<*>?>> {
        return emptyList()
    }

}
