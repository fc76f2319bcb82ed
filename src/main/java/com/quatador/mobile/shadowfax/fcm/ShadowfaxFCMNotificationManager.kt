/*
 * Connects the FCM messaging singleton to the shared notification manager. On construction, the
 * manager wraps itself in a listener and registers it under a fixed tag. It then records the
 * auto-integration flag and seeds the push token from the singleton. Incoming messages flow
 * through that listener, which passes them to environment-registered receivers, logs analytics and
 * posts a PSA event; token refreshes update the stored token and go on to the wrapped listener.
 * Extra token listeners are added and removed by tag on the same singleton, and backend state is
 * kept per endpoint in an inherited map.
 */
package com.quatador.mobile.shadowfax.fcm

import android.content.Context
import android.net.Uri
import android.util.Log

import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.shadowfax.NotificationBackendState
import com.quatador.mobile.shadowfax.Shadowfax.TokenChangeListener
import com.quatador.mobile.shadowfax.ShadowfaxAnalytics
import com.quatador.mobile.shadowfax.ShadowfaxEnvironment
import com.quatador.mobile.shadowfax.ShadowfaxMetaData
import com.quatador.mobile.shadowfax.ShadowfaxNotificationManager
import com.quatador.mobile.shadowfax.ShadowfaxPSAEventHandler
import com.quatador.mobile.shadowfax.ShadowfaxUtil
import com.quatador.mobile.shadowfax.messaging.notification.SFXFCMNotification
import com.quatador.mobile.shadowfax.messaging.notification.SFXNotificationListener

import org.json.JSONException

class ShadowfaxFCMNotificationManager : ShadowfaxNotificationManager {
    private val TAG = "FCMNotificationManager"

    @Throws(JSONException::class)
    constructor(context: Context) : super(context) {
        // The manager is passed as its own TokenChangeListener, which is what turns on the
        // message-handling branches below. This must run before doAddListener, which registers
        // this field's value.
        sfxNotificationListener = createSFXNotificationListener(this)
        doAddListener()
        doSetIsAutoMde()
        // Seeds the token from whatever the singleton holds at construction time; later values
        // arrive through onTokenRefresh.
        setPushToken(SFXFCMNotification.getInstance().pushToken);
    }

    /**
     * Add a SFXNotificationListener on the SFXNotification with a tag.
     *
     * @param tag           tag for registered notification listener, used to unregister the listener
     * @param tokenChangeListener listener wrapped into the SFXNotificationListener to be registered
     */
    override fun addTokenChangeListener(tag: String, tokenChangeListener: TokenChangeListener) {
        // A fresh wrapper is built for each call. Because the wrapped listener is not the manager,
        // it receives token refreshes, which also update this manager's token, but its message
        // callbacks only log.
        SFXFCMNotification.getInstance().addNotificationListener(tag, createSFXNotificationListener(tokenChangeListener))
    }

    /**
     * Create FCM Notification Listener.
     * @param listener the listener to send push token change event
     */
    override fun createSFXNotificationListener(listener: TokenChangeListener): SFXNotificationListener<RemoteMessage> {
        return object : SFXNotificationListener<RemoteMessage> {
            override fun onIntegrationTypeUpdate(isAutoMode: Boolean) {}

            /**
             * The stored token is updated before the external listener is called, so the listener
             * already sees the new state.
             */
            override fun onTokenRefresh(token: String) {
                // update the new token
                setPushToken(token)

                // invoke external listener for SDK to use
                listener.onTokenChange(token)
            }

            override fun onNotificationReceived(remoteMessage: RemoteMessage) {
                ShadowfaxUtil.logRemoteMessage(remoteMessage, "FCM.onNotificationReceived", false)
                // Only the manager's own listener does the real work, so registering extra token
                // listeners does not repeat the fan-out, analytics or PSA event per listener.
                if (listener is ShadowfaxFCMNotificationManager) {
                    var from : ShadowfaxMetaData? = null
                    // The metadata is rebuilt for each receiver, and a throw is logged before
                    // moving on to the next one. With no receivers, or if every build throws, from
                    // stays null and is built again for analytics.
                    for((key, value) in ShadowfaxEnvironment.getNotificationReceivedFromSFXListener()) {
                        try {
                            from = ShadowfaxMetaData.Companion.from(remoteMessage)
                            value.onNotificationReceived(from)
                        }
                        catch (th : Throwable) {
                            Log.e(TAG, "$th")
                            println("+++ $th")
                        }
                    }
                    // Analytics are skipped when the inherited flag is off, but receivers and the
                    // PSA event still run.
                    if (isShfxNotificationReceivedEnabled)
                        ShadowfaxAnalytics.logNotificationReceivedEvent(
                            from ?: ShadowfaxMetaData.Companion.from(remoteMessage),
                            "text",
                            getShadowfaxNotificationAnalytics(remoteMessage)
                        )
                    // The PSA event is posted only when the message converts to notification data,
                    // that is, when the result is non-null.
                    ShadowfaxUtil.convertFcmMessageToShadowfaxNotificationMessageData(remoteMessage)?.let {
                        ShadowfaxPSAEventHandler.notify("notification_received", it) }
                }
            }

            private fun getShadowfaxNotificationAnalytics(remoteMessage: RemoteMessage): HashMap<String, String> {
                return ShadowfaxUtil.getShadowfaxNotificationAnalytics(ShadowfaxUtil.convertFcmMessageToShadowfaxNotificationMessageData(remoteMessage))
            }

            override fun onUnhandledNotification(remoteMessage: RemoteMessage) {
                ShadowfaxUtil.logRemoteMessage(remoteMessage, "FCM.onUnhandledNotification", false)
                if (listener is ShadowfaxFCMNotificationManager) {
                    // Records the message as discarded with the unhandled error code, again only
                    // for the manager's own listener.
                    ShadowfaxAnalytics.logNotificationDiscardedEvent(null,
                        ShadowfaxMetaData.Companion.from(remoteMessage), ShadowfaxNotificationManager.EVENT_ERROR_UNHANDLED, getShadowfaxNotificationAnalytics(remoteMessage))
                }
            }

            override fun onAppNotificationPermissionStatusChange(notificationStatus: Boolean) {}
        }
    }

    // do add listener actual logic
    internal fun doAddListener() {
        // Fixed tag for the manager's own listener. The cast adapts the field to the
        // nullable-message listener type the singleton expects.
        SFXFCMNotification.getInstance()
            .addNotificationListener("shadowfax-fcm", sfxNotificationListener as SFXNotificationListener<RemoteMessage?>)
    }


    // do set auto mode event logging
    internal fun doSetIsAutoMde() {
        ShadowfaxNotificationManager.setIsAutoModeInEventLogger(isFCMAutoIntegration)
    }

    /**
     * Does nothing; the manager's own token is already stored by setPushToken inside
     * onTokenRefresh.
     */
    override fun onTokenChange(pushToken: String) {}

    override val serviceType: String
        get() = ShadowfaxNotificationManager.SERVICE_TYPE_FCM

    internal fun getSFXNotificationListener(): SFXNotificationListener<RemoteMessage>? {
        // The safe cast yields null when the field does not hold a listener of this type.
        return sfxNotificationListener as? SFXNotificationListener<RemoteMessage>
    }

    internal fun internalAddFcmTokenChangeListener(tag: String, tokenChangeListener: TokenChangeListener) {
        addTokenChangeListener(tag, tokenChangeListener)
    }

    internal fun internalRemoveFCMTokenChangeListener(tag: String) {
        removeTokenChangeListener(tag)
    }

    override fun removeTokenChangeListener(tag: String) {
        SFXFCMNotification.getInstance().removeNotificationListener(tag)
    }


    override fun getNotificationBackendState(endpoint: Uri): NotificationBackendState? {
        // Returns null for any endpoint that has never been updated.
        return mBEStateMap[endpoint]
    }


    override fun updateNotificationBackendState(endpoint: Uri, newState: NotificationBackendState) {
        mBEStateMap[endpoint] = newState
    }

}
