package com.quatador.mobile.platform.phoenix.core

// Moves to src/test/kotlin with PendingNotificationHandler, once AccountKeyNotificationActivity is in.

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPausedAsyncTask

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PendingNotificationHandlerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var accounts: AuthManager

    @Before
    fun freshAccountManager() {
        AuthManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        accounts = AuthManager.getInstance(context) as AuthManager
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
    }

    @Test
    fun pendingRequestOfASignedInAccountOpensItsScreenAndAStaleOneIsDropped() {
        accounts.addAccount("ann").setAttribute("account_pending_notif", """{"userName":"ann","path":"/p","timestamp":"1700000000"}""")
        accounts.addAccount("bob").apply {
            setAttribute("refresh_token", "rt")
            setAttribute("account_pending_notif", """{"userName":"bob","path":"/approve","channel":"push","timestamp":"1700000000"}""")
        }
        PendingNotificationHandler().handle(context)
        shadowOf(context.mainLooper).idle()
        val screen = shadowOf(context as Application).nextStartedActivity
        assertEquals("com.quatador.mobile.platform.phoenix.core.AccountKeyNotificationActivity", screen.component!!.className)
        assertEquals("bob", screen.getStringExtra("userName"))
        assertEquals("/approve", screen.getStringExtra("path"))

        accounts.getAccount("bob")!!.setAttribute("account_pending_notif", """{"userName":"bob","timestamp":"x"}""")
        PendingNotificationHandler().handle(context)
        assertNull(accounts.getAccount("bob")!!.getAttribute("account_pending_notif"))
    }
}
