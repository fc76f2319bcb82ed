/*
 * Checks that each push entry point hands its input to the handler registered for it. The three
 * entry points are the FCM listener service, the ADM intent handler and the GCM broadcast
 * receiver. One recorder stands in for every subscriber, provider and handler, and writes each
 * call as a string, so a single list checks the order, the arguments and that nothing extra was
 * called. The registries are reached without an instance, so registrations outlive a test and are
 * cleared afterwards.
 */
package com.yahoo.platform.mobile.crt.service.push

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class PushServicesTest {
    /**
     * Implements all three callback interfaces, so the same object can be registered as the FCM
     * subscriber, the ADM subscriber and provider, and the GCM handler.
     */
    private class Recorder : PushSubscriber, PushSubscriptionHandler, PushHandler {
        val calls = mutableListOf<String>()
        override fun onMessage(action: String?, extras: Bundle) { calls += "message $action ${extras.getString("body")}" }
        override fun onToken(token: String) { calls += "token $token" }
        override fun onRegistrationComplete(registrationId: String?, error: String?) { calls += "registered $registrationId $error" }
        override fun handleMessage(action: String, extras: Bundle) { calls += "handle $action ${extras.getString("body")}" }
    }

    private val recorder = Recorder()

    /**
     * Each slot a test fills is set back to null, so a recorder from one test never receives calls
     * in the next.
     */
    @After
    fun clear() {
        PushRegistry.register(PushTypes.Subscriber.FCM, null)
        PushRegistry.register(PushTypes.Subscriber.ADM, null)
        PushRegistry.register(PushTypes.Provider.ADM, null)
        PushHandlerRegistry.register(PushConstants.PushProduct.GCM_Product, null)
    }

    @Test
    fun fcmServiceHandsDataMessagesAndTokensToTheSubscriber() {
        PushRegistry.register(PushTypes.Subscriber.FCM, recorder)
        val service = Robolectric.setupService(MessagingSDKFCMListenerService::class.java)
        // The body becomes a data entry of the message; the listener passes no action, which is
        // why the record reads "message null hello".
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("body", "hello") }))
        service.onNewToken("t1")
        assertEquals(listOf("message null hello", "token t1"), recorder.calls)
    }

    @Test
    fun fcmMessageWithoutDataIsDropped() {
        PushRegistry.register(PushTypes.Subscriber.FCM, recorder)
        val service = Robolectric.setupService(MessagingSDKFCMListenerService::class.java)
        // The bundle holds only a google.message_id and no data entry, and such a message must not
        // reach the subscriber.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("google.message_id", "m1") }))
        assertEquals(emptyList<String>(), recorder.calls)
    }

    @Test
    fun admHandlerDeliversMessagesAndRegistrations() {
        PushRegistry.register(PushTypes.Subscriber.ADM, recorder)
        PushRegistry.register(PushTypes.Provider.ADM, recorder)
        val message = Intent("adm.RECEIVE").putExtra("body", "hi")
        // The handler's intent work runs synchronously here, so the calls are recorded in send
        // order. The action comes with the message, giving "message adm.RECEIVE hi".
        Robolectric.buildIntentService(MessagingSDKADMHandler::class.java, message).create().handleIntent()
        // A registration_id extra is reported as a completed registration with a null error.
        val registered = Intent().putExtra("registration_id", "r1")
        Robolectric.buildIntentService(MessagingSDKADMHandler::class.java, registered).create().handleIntent()
        // An error extra is reported as a registration with a null id and that error.
        val failed = Intent().putExtra("error", "SERVICE_NOT_AVAILABLE")
        Robolectric.buildIntentService(MessagingSDKADMHandler::class.java, failed).create().handleIntent()
        assertEquals(
            listOf("message adm.RECEIVE hi", "registered r1 null", "registered null SERVICE_NOT_AVAILABLE"),
            recorder.calls
        )
    }

    @Test
    fun gcmBroadcastReachesTheGcmHandlerOnlyForPlainMessages() {
        PushHandlerRegistry.register(PushConstants.PushProduct.GCM_Product, recorder)
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // A plain message reaches the handler with the broadcast's action.
        context.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("body", "news"))
        context.sendBroadcast(
            Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("body", "x").putExtra("message_type", "deleted_messages")
        )
        // The broadcasts are only delivered when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("handle com.google.android.c2dm.intent.RECEIVE news"), recorder.calls)
    }
}
