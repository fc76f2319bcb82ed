/*
 * Connects the SFXADMNotification singleton to the shared ShadowfaxNotificationManager base class
 * for ADM. It keeps backend state per endpoint Uri, registers token listeners by tag, and builds
 * the SFXNotificationListener that receives ADM intents. The init block must run in order: create
 * a listener bound to this manager, register it under ShadowfaxADM.SHADOWFAX_ADM, copy the
 * auto-integration flag, then seed the push token. Only the listener bound to this manager fans
 * notifications out to subscribers, analytics and the PSA handler. Listeners built for other
 * TokenChangeListener instances just log the intent.
 */
package com.quatador.mobile.shadowfax.adm

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.quatador.mobile.shadowfax.NotificationBackendState
import com.quatador.mobile.shadowfax.NotificationReceivedListener
import com.quatador.mobile.shadowfax.Shadowfax
import com.quatador.mobile.shadowfax.ShadowfaxAnalytics
import com.quatador.mobile.shadowfax.ShadowfaxEnvironment
import com.quatador.mobile.shadowfax.ShadowfaxMetaData
import com.quatador.mobile.shadowfax.ShadowfaxNotificationManager
import com.quatador.mobile.shadowfax.ShadowfaxPSAEventHandler
import com.quatador.mobile.shadowfax.ShadowfaxUtil
import com.quatador.mobile.shadowfax.messaging.notification.SFXADMNotification
import com.quatador.mobile.shadowfax.messaging.notification.SFXNotificationListener

internal class ShadowfaxADMNotificationManager(context: Context): ShadowfaxNotificationManager(context) {

    private val TAG = "ADMNotificationManager"

    override val serviceType: String
        get() = SERVICE_TYPE_ADM

    override fun updateNotificationBackendState(endpoint: Uri, newState: NotificationBackendState) {
        // A later update for the same endpoint replaces the earlier state.
        mBEStateMap[endpoint] = newState
    }

    override fun getNotificationBackendState(endpoint: Uri): NotificationBackendState? {
        // Returns null for an endpoint that has never been updated.
        return mBEStateMap[endpoint]
    }

    override fun addTokenChangeListener(tag: String, tokenChangeListener: Shadowfax.TokenChangeListener) {
        // Each call wraps the given listener in a new SFX listener, and removeTokenChangeListener
        // drops it by the same tag.
        SFXADMNotification.getInstance().addNotificationListener(tag, createSFXNotificationListener(tokenChangeListener))
    }

    override fun removeTokenChangeListener(tag: String) {
        SFXADMNotification.getInstance().removeNotificationListener(tag)
    }

    /**
     * Token changes reach this manager through onTokenRefresh of its own listener instead.
     */
    override fun onTokenChange(pushToken: String) {
        // No Op
    }

    override fun createSFXNotificationListener(listener: Shadowfax.TokenChangeListener):
            SFXNotificationListener<Intent> {
        return object: SFXNotificationListener<Intent> {
            override fun onTokenRefresh(token: String) {
                // The token is stored on the manager before the caller is notified, so the
                // callback already sees the new token.
                setPushToken(token)
                listener.onTokenChange(token)
            }

            override fun onIntegrationTypeUpdate(isAutomatic: Boolean) {
                // No-op for ADM SFX manager
            }

            override fun onNotificationReceived(intent: Intent) {
                ShadowfaxUtil.logIntent(intent, "AMD.onNotificationReceived", false)
                // self integrations share status info with the rest
                if (listener is ShadowfaxADMNotificationManager) {
                    // propagate this notification to all interested parties
                    val subscribers =
                            ShadowfaxEnvironment.getNotificationReceivedFromSFXListener()
                    var metaData: ShadowfaxMetaData? = null
                    // The loop rebuilds metaData for each subscriber, and the last value is reused
                    // for analytics below.
                    for ((key, value1) in subscribers) {
                        try {
                            val value: NotificationReceivedListener = value1

                            val keep: NotificationReceivedListener = value
                            metaData = ShadowfaxMetaData.from(intent)
                            keep.onNotificationReceived(metaData)
                        } catch (t: Throwable) {
                            // A throwing subscriber is only logged, so the remaining subscribers
                            // still receive the notification.
                            Log.e(TAG, t.toString())
                        }
                    }

                    if (isShfxNotificationReceivedEnabled) {
                        val shadowfaxNotificationAnalyticsData =
                            getShadowfaxNotificationAnalytics(intent)
                        // With no subscribers the loop never ran, so metaData is still null and is
                        // built here.
                        if (metaData == null) {
                            metaData = ShadowfaxMetaData.from(intent)
                        }
                        ShadowfaxAnalytics.logNotificationReceivedEvent(
                            metaData,
                            "text",
                            shadowfaxNotificationAnalyticsData
                        )
                    }

                    // The PSA event is sent only when the intent converts to message data.
                    ShadowfaxUtil.convertADMMessageToShadowfaxNotificationMessageData(intent)?.let {
                        ShadowfaxPSAEventHandler.notify("notification_received", it)
                    }
                }
            }

            override fun onAppNotificationPermissionStatusChange(notificationStatus: Boolean) {
                // No Op
            }

            override fun onUnhandledNotification(intent: Intent) {
                ShadowfaxUtil.logIntent(intent, "AMD.onUnhandledNotification", false)
                // self integrations share status info with the rest
                if (listener is ShadowfaxADMNotificationManager) {
                    val shadowfaxNotificationAnalyticsData =
                            getShadowfaxNotificationAnalytics(intent)
                    // The unhandled intent is recorded as discarded with EVENT_ERROR_UNHANDLED,
                    // and only by the listener bound to this manager.
                    ShadowfaxAnalytics.logNotificationDiscardedEvent(
                            null, ShadowfaxMetaData.from(intent),
                            EVENT_ERROR_UNHANDLED, shadowfaxNotificationAnalyticsData
                    )
                }
            }

            private fun getShadowfaxNotificationAnalytics(intent: Intent): HashMap<String, String> {
                val message = ShadowfaxUtil.convertADMMessageToShadowfaxNotificationMessageData(intent)
                return ShadowfaxUtil.getShadowfaxNotificationAnalytics(message)
            }

        }
    }

    /**
     * The safe cast yields null when sfxNotificationListener is unset or holds another type.
     */
    internal fun getSFXNotificationListener(): SFXNotificationListener<Intent>? =
        sfxNotificationListener as? SFXNotificationListener<Intent>

    internal fun doAddListener() {
        // Because this throws without a listener, it must run after sfxNotificationListener is
        // assigned in init.
        val listener = getSFXNotificationListener()
            ?: throw NullPointerException("null cannot be cast to non-null type SFXNotificationListener<android.content.Intent>")
        SFXADMNotification.getInstance().addNotificationListener(ShadowfaxADM.SHADOWFAX_ADM, listener)
    }

    internal fun doSetIsAutoMde() {
        // The auto-integration flag is read once at construction and not refreshed here.
        setIsAutoModeInEventLogger(SFXADMNotification.getInstance().isADMAutoIntegration)
    }

    init {
        sfxNotificationListener = createSFXNotificationListener(this)
        doAddListener()
        doSetIsAutoMde()
        // Seeds the manager with whatever token SFXADMNotification already holds, before any
        // refresh arrives.
        setPushToken(SFXADMNotification.getInstance().pushToken)
    }
}
