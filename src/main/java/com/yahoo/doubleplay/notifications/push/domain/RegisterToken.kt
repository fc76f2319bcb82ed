/*
 * Finishes push token registration for a PushNotificationHandler. It suspends until the Shadowfax
 * register callback resumes the continuation, so nothing below runs before then. It then reports
 * notification permission status to analytics, asks for a user association if none is recorded,
 * and signals registrationEvents.
 */
package com.yahoo.doubleplay.notifications.push.domain

import androidx.core.app.NotificationManagerCompat
import com.quatador.mobile.shadowfax.RegisterRequest
import com.quatador.mobile.shadowfax.ShadowfaxAnalytics
import com.quatador.mobile.shadowfax.ShadowfaxNotificationModule
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCM
import com.yahoo.doubleplay.common.login.getFuid
import com.yahoo.doubleplay.common.login.getGuid
import com.yahoo.doubleplay.common.util.RegisterContinuationListener
import timber.log.Timber
import kotlin.coroutines.suspendCoroutine

internal suspend fun PushNotificationHandler.registerToken(module: ShadowfaxNotificationModule,
                                                           registerRequest: RegisterRequest,
                                                           token: String) {
    // Suspends until the Shadowfax registration callback resumes the continuation
    suspendCoroutine<Unit> { continuation ->
        module.register(registerRequest, RegisterContinuationListener(continuation))
    }
    Timber.e("Registration successful..$token")
    // The token logged below is this device id from the FCM identifiers, not the token argument;
    // it is null if that key is absent.
    val fcmId = ShadowfaxFCM.getInstance(context).getIdentifiers()["messaging_sdk_device_id"]

    //Get User id
    val fuid = account.getFuid()
    val notificationPermissionsEnabled =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
    val guid = fuid.getGuid()

    val pushPermission = hashMapOf(
        "enabled" to notificationPermissionsEnabled, "token" to fcmId, "guid" to guid)
    tracker.analytics.logEvent("push_permissions", pushPermission)

    // The same permission flag, sent as yes or no strings for the tracker event.
    val xRayAttr = hashMapOf("msg_overall_permission" to if (notificationPermissionsEnabled) "yes" else "no")
    ShadowfaxAnalytics.logNotificationPermissionStatus(
        notificationPermissionsEnabled, hashMapOf()
    )
    tracker.analytics.logEvent("notification_permission_status", xRayAttr)
    // An association is requested only when none is recorded yet; its outcome goes to
    // UserAssociationConsumer.
    if (!alertSettings.isUserAssociated()) {
        addShadowfaxUserAssociation()
            .subscribe(UserAssociationConsumer(this))
    }
    registrationEvents.onNext(Unit)
}
