/*
 * Checks the account-key service for a stored account whose session has no crumb. A yes answer or
 * an ack for that account must leave the device as it was. The test seeds the account in the
 * default preferences and posts a prompt notification with the yid's hashCode as its id. It then
 * calls onHandleWork directly on a service that Robolectric has created. The results are read from
 * the shadowed notification manager and from the account_key_acks preferences.
 */
package com.yahoo.mobile.client.share.account.controller.service

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.share.account.AccountManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountKeyAuthServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs get() = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)

    @After
    fun tearDown() {
        prefs.edit().clear().commit()
        AccountManager.reset()
    }

    @Test
    fun anAnswerOrAnAckForAStoredAccountIsDroppedAsItsSessionHasNoCrumb() {
        // Resets before seeding so that the manager reads the seeded account and not one cached by
        // an earlier test.
        AccountManager.reset()
        prefs.edit().putString("account_u1", """{"username":"reader","yid":"u1","cookies":[]}""").commit()
        val notifications = app.getSystemService(NotificationManager::class.java)
        val prompt = Notification.Builder(app, "account").setContentTitle("Is it you?").build()
        // The prompt is posted under the yid's hashCode, so if the service cancelled or replaced
        // it by that id, the check below would see the change.
        notifications.notify("u1".hashCode(), prompt)
        val service = Robolectric.buildService(AccountKeyAuthService::class.java).create().get()

        // Without a crumb neither the answer nor the ack can be sent: the prompt stays, and no
        // error notification or kept ack comes of it.
        service.onHandleWork(android.content.Intent("com.yahoo.android.account.auth.yes")
            .putExtra("yid", "u1").putExtra("yes", "account/key/yes?id=1"))
        // The ack intent is built by the service's own factory for account u1 and ack id a1.
        service.onHandleWork(AccountKeyAuthService.createAckIntent(app, "u1", "a1", false))
        // Only the original prompt remains: nothing was cancelled and no error notification was
        // added.
        assertEquals(listOf(prompt), shadowOf(notifications).allNotifications)
        // An empty acks file shows that no failed ack was kept for a later retry.
        assertEquals(emptyMap<String, Any>(), app.getSharedPreferences("account_key_acks", Context.MODE_PRIVATE).all)
        // Removes the prompt so that it does not carry over into another test.
        notifications.cancelAll()
    }
}
