/*
 * Forwards experiment events, attributes and active experiment lists from the config SDK to the
 * analytics library through AnalyticsKt. Both event methods build one label map and send it as a
 * standard "expsdk_data" event. The map holds the experiment code, the request and error counters
 * read from ConfigManagerImpl, and then the caller's params. Attributes and the experiment list
 * become analytics properties, and logError takes the tracker's lock to drop a key from it.
 */
package com.yahoo.android.yconfig.internal.analytics

import android.text.TextUtils
import com.quatador.mobile.analytics.AnalyticsKeys
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventProperties
import com.quatador.mobile.analytics.AnalyticsKt
import com.quatador.mobile.analytics.AnalyticsEventManager
import com.yahoo.android.yconfig.internal.ConfigManagerImpl
import com.yahoo.mobile.client.share.logging.Log
import com.yahoo.mobile.client.share.util.StringUtil
import java.util.HashMap
import java.util.HashSet

internal class ExperimentAnalytics : AnalyticsSink() {

    /**
     * Caller params are added last, so a key such as exp_code in params replaces the built-in
     * value.
     */
    override fun logEvent(experimentCode: Int, params: HashMap<String, String>) {
        val mParams: MutableMap<String?, Any?> = HashMap()
        mParams["exp_code"] = experimentCode.toString()
        mParams["_ycreqcnt"] = ConfigManagerImpl.getNetworkComCounter()
        mParams["_ycerrcnt"] = ConfigManagerImpl.errorCounter
        mParams.putAll(params)

        // The level check comes before String.format, so the message is only built when verbose
        // logging would print it.
        if (Log.logLevel <= android.util.Log.VERBOSE) {
            val message = String.format("YWA event: %1\$s {%2\$s}", "expsdk_data", mParams.toString())
            if (Log.logLevel <= android.util.Log.VERBOSE) {
                Log.println(android.util.Log.VERBOSE, "YCONFIG", message)
            }
        }

        AnalyticsKt.logEvent(
            "expsdk_data",
            Config.EventType.STANDARD,
            Config.EventTrigger.UNCATEGORIZED,
            EventProperties(0).apply {
                // The reason code and space id are put between the user-interaction flag set and
                // cleared, as the install referrer's event does.
                setOptedOut(true)
                put(AnalyticsKeys.reasonCode, Config.ReasonCode.USER_ANALYTICS)
                put(AnalyticsKeys.spaceId, 0L)
                setOptedOut(false)
                setLabels(mParams)
            }
        )
    }

    /**
     * Builds the same labels as logEvent, plus the elapsed time under exp_ms, which is stored as a
     * Long rather than as a string.
     */
    override fun logTimedEvent(
        experimentCode: Int,
        elapsedMs: Long,
        params: HashMap<String, String>
    ) {
        val mParams: MutableMap<String?, Any?> = HashMap()
        mParams["exp_code"] = experimentCode.toString()
        mParams["exp_ms"] = elapsedMs
        mParams["_ycreqcnt"] = ConfigManagerImpl.getNetworkComCounter()
        mParams["_ycerrcnt"] = ConfigManagerImpl.errorCounter
        mParams.putAll(params)

        if (Log.logLevel <= android.util.Log.VERBOSE) {
            val message = String.format("YWA event: %1\$s {%2\$s}", "expsdk_data", mParams.toString())
            if (Log.logLevel <= android.util.Log.VERBOSE) {
                Log.println(android.util.Log.VERBOSE, "YCONFIG", message)
            }
        }

        AnalyticsKt.logEvent(
            "expsdk_data",
            Config.EventType.STANDARD,
            Config.EventTrigger.UNCATEGORIZED,
            EventProperties(0).apply {
                setOptedOut(true)
                put(AnalyticsKeys.reasonCode, Config.ReasonCode.USER_ANALYTICS)
                put(AnalyticsKeys.spaceId, 0L)
                setOptedOut(false)
                setLabels(mParams)
            }
        )
    }

    /**
     * An empty key or value is dropped without any call to the analytics library.
     */
    override fun setAttribute(key: String, value: String) {
        if (StringUtil.isEmpty(key) || StringUtil.isEmpty(value)) {
            return
        }

        AnalyticsKt.setProperty(key, value)
    }

    /**
     * An empty set sends nothing; otherwise every name goes out as one comma-joined "test"
     * property, so {a, b} becomes "a,b" in the set's iteration order.
     */
    override fun setExperiments(experiments: HashSet<String>) {
        if (experiments.size == 0) {
            return
        }

        AnalyticsKt.setProperty("test", TextUtils.join(",", experiments))
    }

    override fun logError(key: String) {
        val tracker = AnalyticsEventManager.getInstance()
        // Holding the tracker's lock keeps the initialized check and the removal together, so
        // other code that locks the tracker cannot change its state between the two steps.
        synchronized(tracker) {
            // Remove the key directly once the tracker is ready, otherwise drop it from the pending values
            if (tracker.initialized) {
                tracker.removeBatch(key)
            } else {
                // Before the tracker is ready, the key is taken out of both the pending batches
                // and the global params.
                tracker.batches.remove(key)
                tracker.globalParams.remove(key)
            }
        }
    }
}
