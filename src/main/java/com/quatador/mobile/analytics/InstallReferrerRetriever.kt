/*
 * Handles the install referrer callback, or holds a list of forwarding stores, depending on which
 * constructor built the instance. Built from a handler and a context, it saves the referrer once
 * setup succeeds, or logs a failure event, and then disconnects. Built from forwarders, it starts
 * a partner setup thread and pushes the environment and SDK version to each forwarder. The
 * companion creates or reuses one shared PartnerManager under PartnerManager.lock.
 */
package com.quatador.mobile.analytics

import android.content.Context
import android.util.Log
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.android.gms.measurement.internal.y
import com.google.firebase.remoteconfig.j
import com.google.internal.firebase.inappmessaging.v1.sdkserving.q
import com.quatador.mobile.analytics.partner.PartnerManager

class InstallReferrerRetriever : InstallReferrerStateListener {
    /**
     * Holds the InstallReferrerHandler or the forwarder list, while extra holds the Context or the
     * log level; the referrer callback casts to the first pair and broadcast to the second, so
     * each instance must be used the way its constructor set it up.
     */
    @JvmField
    val dataHolder: Any?
    @JvmField
    val extra: Any

    constructor(
        handler: InstallReferrerHandler,
        context: Context
    ) {
        this.dataHolder = handler
        this.extra = context
    }

    constructor(
        context: Context,
        forwarders: List<YI13NForwardingStore>?,
        env: YSNSnoopy.YSNEnvironment,
        logLevel: YSNSnoopy.YSNLogLevel
    ) {
        this.dataHolder = forwarders
        this.extra = logLevel
        Thread(
            j(
                1,
                this,
                context
            ),
            "YInitPartnerSDK"
        ).start()
        // Each forwarder gets key at with the environment name and snsdkver with the fixed version
        // string; a null forwarder list sends nothing.
        broadcast("at", env.toString())
        broadcast("snsdkver", "10.0.0")
    }

    override fun onInstallReferrerSetupFinished(result: Int) {
        val handler = this.dataHolder as InstallReferrerHandler
        val context = this.extra as Context
        // A result of 0 reads the referrer from the handler's client and saves it; a null client
        // skips the save, but finally still disconnects.
        if (result == 0) {
            try {
                val referrerClient = handler.client
                if (referrerClient != null) {
                    InstallReferrerHandler.saveInstallReferrer(context, referrerClient.installReferrer)
                }
            } catch (e10: Exception) {
                // Any exception while reading or saving is reported as an opted-out
                // analytics_install_referrer_not_available event with space id 0, and the
                // exception message goes in the error_message label.
                val map = HashMap<String?, String?>()
                map.put("error_message", e10.localizedMessage)
                val event = EventProperties(0)
                event.setOptedOut(true)
                event.put(
                    AnalyticsKeys.reasonCode,
                    Config.ReasonCode.USER_ANALYTICS
                )
                event.put(AnalyticsKeys.spaceId, 0L)
                event.setOptedOut(true)
                event.put(AnalyticsKeys.sdkName, "oathanalytics_android")
                event.setLabels(map)
                AnalyticsKt.logEvent(
                    "analytics_install_referrer_not_available",
                    Config.EventType.STANDARD,
                    Config.EventTrigger.UNCATEGORIZED,
                    event
                )
            } finally {
                handler.disconnect()
            }
        } else {
            Log.w(
                "InstallReferrerRetriever",
                "Install referrer setup failed with response:".plus(result)
            )
            handler.disconnect()
        }
    }

    companion object {
        @JvmField
        var partnerManager: PartnerManager? = null
        @JvmField
        val lock = y(8)
        
        @JvmStatic
        fun initPartnerManager(
            context: Context,
            logLevel: YSNSnoopy.YSNLogLevel
        ) {
            try {
                val lockObject = PartnerManager.lock
                // Maps the level by ordinal, so both enums must list their levels in the same
                // order; an ordinal past the end of Config.LogLevel throws and ends in the catch
                // below.
                val configLogLevel = Config.LogLevel.values()[logLevel.ordinal]
                var partnerManager: PartnerManager? = null
                // The check and the creation of PartnerManager.instance happen under one lock, so
                // concurrent callers share one instance and only the first builds it.
                synchronized(lockObject) {
                    partnerManager = PartnerManager.instance
                    if (partnerManager == null) {
                        partnerManager = PartnerManager(
                            context.applicationContext,
                            configLogLevel
                        )
                        PartnerManager.instance = partnerManager
                    }
                }

                this.partnerManager = partnerManager;
                return;
            } catch (e10: Exception) {
                // On failure the companion's partnerManager keeps its earlier value, which is null
                // if no call has succeeded.
                if (q.b_4 <= 6) {
                    Log.e(
                        "\$NPYEnvironment",
                        "Error while initializing the Partner Manager. Default to no partner."
                    )
                }
            }
        }
    }

    override fun onInstallReferrerServiceDisconnected() {
    }

    /**
     * Calls setParam with the pair on every forwarder; it only works on an instance built with the
     * forwarder list.
     */
    fun broadcast(
        key: String,
        value: String?
    ) {
        val forwarders = this.dataHolder as List<YI13NForwardingStore>?
        if (forwarders != null) {
            val iterator: Iterator<*> = forwarders.iterator()
            while (iterator.hasNext()) {
                (iterator.next() as YI13NForwardingStore).setParam(key, value)
            }
        }
    }
}
