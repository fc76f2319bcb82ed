/*
 * Sends the account sign-in and sign-out broadcasts through the app context and checks that the
 * shared account manager from ServiceLocator follows them. The manager is a single shared
 * instance, so signing out after each test keeps a signed-in state from carrying into later tests.
 */
package com.yahoo.doubleplay.io.receiver

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.yahoo.doubleplay.di.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class DoublePlayAccountBroadcastReceiverTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val accounts = ServiceLocator.getInstance().accountManager

    @After
    fun signOut() = accounts.signOut()

    /**
     * sendBroadcast only queues delivery; idling the main looper runs the receiver before the
     * assertions.
     */
    private fun broadcast(intent: Intent) {
        context.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun accountBroadcastsSignTheStreamInAndOut() {
        // The accountName extra becomes the manager's account name.
        broadcast(Intent("com.yahoo.android.account.signed.in").putExtra("accountName", "reader@example.com"))
        assertTrue(accounts.isLoggedIn)
        assertEquals("reader@example.com", accounts.accountName)

        broadcast(Intent("com.yahoo.android.account.signed.out"))
        assertFalse(accounts.isLoggedIn)
        assertNull(accounts.accountName)
    }
}
