/*
 * Checks the account push path. An auth push for an account held on the device is stored on that
 * account as its pending notification and posted to the Account channel. A push naming an unknown
 * account posts nothing. The private static instance field of AuthManager is nulled by reflection
 * before and after each test, so each test builds a fresh manager and none reaches later test
 * classes.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class AccountNotificationsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var accounts: AuthManager

    @After
    fun noStaleAccountManager() {
        // Cleared after the test as well, so a manager holding this test's accounts does not carry
        // over.
        AuthManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Before
    fun freshAccountManager() {
        AuthManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        accounts = AuthManager.getInstance(context) as AuthManager
    }

    @Test
    fun accountPushWaitsOnItsAccountAndShowsInTheAccountChannel() {
        // The Account channel is asserted right after this constructor, so it must exist by this
        // point.
        val notifications = NotificationManagerShadowfax(context)
        val tray = context.getSystemService(NotificationManager::class.java)
        assertEquals("Account", tray.getNotificationChannel(IAccountManager.NotificationChannelId).name)

        accounts.addAccount("ann")
        // The raw JSON of the data field is what the account is expected to keep, verbatim, as
        // account_pending_notif.
        val request = """{"userName":"ann","path":"/approve","timestamp":"1700000000"}"""
        val push = RemoteMessage.Builder("sender").addData("meta", """{"topic":"auth"}""").addData("data", request).build()
        notifications.createListenerForPush().onNotificationReceived(push)
        assertEquals(request, accounts.getAccount("ann")!!.getAttribute("account_pending_notif"))
        assertEquals(1, shadowOf(tray).activeNotifications.size)

        // A request for an account that this device does not hold is dropped.
        notifications.createListenerForPush().onNotificationReceived(
            RemoteMessage.Builder("sender").addData("data", """{"userName":"zed"}""").build())
        assertEquals(1, shadowOf(tray).activeNotifications.size)
    }
}
