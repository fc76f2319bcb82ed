package com.yahoo.doubleplay.notifications.push.handler

import android.content.Context
import android.util.Log
import io.reactivex.rxjava3.core.Single
import com.quatador.mobile.shadowfax.IRequestCallback
import com.quatador.mobile.shadowfax.ShadowfaxNotificationModule
import com.quatador.mobile.shadowfax.SubscribeRequest
import com.quatador.mobile.shadowfax.Subscription
import com.quatador.mobile.shadowfax.fcm.FCMNotificationListenerConfig
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCM
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCMNotificationFilter

/** Subscribes this device to the news SDK's push topics, and unsubscribes it, through the push SDK. */
class PushNotificationHandler(private val context: Context) {
    private val module: ShadowfaxNotificationModule by lazy {
        // The news SDK's pushes are the messages that carry an alertType.
        val filter = ShadowfaxFCMNotificationFilter().withNextPath("alertType")
        ShadowfaxFCM.getInstance(context).createNotificationModule(
            FCMNotificationListenerConfig.Builder().addNotificationFilter(filter).build()
        )
    }

    /** The push SDK's module of the news SDK's pushes, which holds the device's push token. */
    val shadowfaxModule: ShadowfaxNotificationModule? get() = module

    /** The push topics that this device is subscribed to, as the push service lists them. */
    fun getSubscriptions(): Single<List<Subscription>> = Single.create { emitter ->
        module.getSubscriptions(null, object : IRequestCallback.IGetSubscriptionCallback {
            override fun onSuccess(subscriptions: List<Subscription>) = emitter.onSuccess(subscriptions)

            override fun onError(requestErrorCode: Int, errorMsg: String?) =
                emitter.onError(IllegalStateException("$requestErrorCode $errorMsg"))
        })
    }

    fun subscribe(topicId: String) {
        manage(SubscribeRequest.Builder().addSubscribeTag(topicId, null).build(), "subscribe to $topicId")
    }

    fun unsubscribe(topicId: String) {
        manage(SubscribeRequest.Builder().addUnsubscribeTag(topicId).build(), "unsubscribe from $topicId")
    }

    private fun manage(request: SubscribeRequest, what: String) {
        module.manageSubscriptions(request, object : IRequestCallback {
            override fun onSuccess() {
                Log.d(TAG, "Did $what")
            }

            override fun onError(requestErrorCode: Int, errorMsg: String?) {
                Log.w(TAG, "Could not $what: $requestErrorCode $errorMsg")
            }
        })
    }

    private companion object {
        const val TAG = "PushNotificationHandler"
    }
}
