/*
 * Registers a recording listener and two path filters on the shared FCM notification object, sends
 * three messages through the notification manager, and checks which filters fired and what the
 * listener heard. The ADM test does the same with Intents, whose string extras take the place of
 * the message data. Both notification objects come from getInstance, so each test removes in a
 * finally block every filter and listener it added, leaving nothing for later tests.
 */
package com.quatador.mobile.shadowfax.messaging

import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.shadowfax.messaging.internal.SFXNotificationManager
import com.quatador.mobile.shadowfax.messaging.notification.SFXADMNotification
import com.quatador.mobile.shadowfax.messaging.notification.SFXFCMNotification
import com.quatador.mobile.shadowfax.messaging.notification.SFXNotificationFilter
import com.quatador.mobile.shadowfax.messaging.notification.SFXNotificationListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The push SDK's message routing: an FCM or ADM message goes to the filters whose path it holds. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class SFXNotificationTest {
    /**
     * Keeps every listener callback as a string, in arrival order, so one assertion can check both
     * which callbacks ran and their sequence.
     */
    private class Recorder<T> : SFXNotificationListener<T> {
        val calls = mutableListOf<String>()
        override fun onTokenRefresh(token: String) { calls += "token $token" }
        override fun onIntegrationTypeUpdate(isAutomatic: Boolean) { calls += "auto $isAutomatic" }
        override fun onNotificationReceived(message: T) { calls += "received" }
        override fun onAppNotificationPermissionStatusChange(notificationStatus: Boolean) { calls += "allowed $notificationStatus" }
        override fun onUnhandledNotification(message: T) { calls += "unhandled" }
    }

    @Test
    fun fcmMessageGoesToTheFilterOfItsPathAndOtherwiseCountsAsUnhandled() {
        // getInstance hands back a shared object, so the filters and listener added below outlive
        // this test unless the finally block removes them.
        val fcm = SFXFCMNotification.getInstance()
        val recorder = Recorder<RemoteMessage>()
        // The key "test" is what removeNotificationListener needs later; the listener hears every
        // message, matched or not.
        fcm.addNotificationListener("test", recorder)
        val filtered = mutableListOf<String?>()
        // A one-step path matches any message whose data has the key sfx_gen; the listener gets
        // the whole RemoteMessage and records that key's raw JSON string.
        val psaFilter = fcm.addNotificationFilter(
            SFXNotificationFilter.Builder<RemoteMessage>().withNextPath("sfx_gen")
                .withListener { filtered += "psa " + it.data["sfx_gen"] }.build()
        )
        // The second path step reads kind inside the JSON string held under alert, and withEqual
        // also requires that value to be "breaking". The id returned by addNotificationFilter is
        // what removal takes.
        val alertFilter = fcm.addNotificationFilter(
            SFXNotificationFilter.Builder<RemoteMessage>().withNextPath("alert").withNextPath("kind")
                .withEqual("breaking").withListener { filtered += "breaking" }.build()
        )
        // The finally block runs even when an assertion fails, so the shared singleton is always
        // emptied.
        try {
            SFXNotificationManager.onSFXcmNotificationTriggered(
                RemoteMessage.Builder("sender").addData("sfx_gen", "{\"title\":\"t\"}").build()
            )
            SFXNotificationManager.onSFXcmNotificationTriggered(
                RemoteMessage.Builder("sender").addData("alert", "{\"kind\":\"breaking\"}").build()
            )
            // kind is "sports", so neither filter matches; this message should reach the listener
            // as both received and unhandled.
            SFXNotificationManager.onSFXcmNotificationTriggered(
                RemoteMessage.Builder("sender").addData("alert", "{\"kind\":\"sports\"}").build()
            )
            // The app's notification permission state goes to the listener as "allowed false".
            SFXNotificationManager.onNotifyAppNotificationStatus(false)
            assertEquals(listOf("psa {\"title\":\"t\"}", "breaking"), filtered)
            // Three "received" entries show every message reaches the listener. The single
            // "unhandled" after the third shows only the unmatched message gets it, and only after
            // its own "received".
            assertEquals(
                listOf("received", "received", "received", "unhandled", "allowed false"), recorder.calls
            )
        } finally {
            fcm.removeNotificationFilter(psaFilter)
            fcm.removeNotificationFilter(alertFilter)
            fcm.removeNotificationListener("test")
        }
    }

    @Test
    fun admIntentIsMatchedOnItsStringExtras() {
        // Only a filter is registered here, so only filter matches are checked.
        val adm = SFXADMNotification.getInstance()
        val got = mutableListOf<String?>()
        val id = adm.addNotificationFilter(
            SFXNotificationFilter.Builder<Intent>().withNextPath("sfx_gen")
                .withListener { got += it.getStringExtra("sfx_gen") }.build()
        )
        try {
            // The extra sfx_gen is a string, so the sfx_gen path matches and the listener records
            // its value "1".
            adm.notificationReceived(Intent().putExtra("sfx_gen", "1"))
            // This Intent has no sfx_gen extra, so the filter ignores it and the list keeps one
            // entry.
            adm.notificationReceived(Intent().putExtra("other", "1"))
            assertEquals(listOf<String?>("1"), got)
        } finally {
            adm.removeNotificationFilter(id)
        }
    }
}
