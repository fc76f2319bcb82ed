/*
 * Calls the verification service's work handler directly with send-code and verify-code intents.
 * It then reads the kept reference id from the account SDK's preferences file. Action and extra
 * names are built by appending a suffix to the shared prefixes below.
 */
package com.yahoo.mobile.client.share.account

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

private const val ACTION = "com.yahoo.mobile.client.android.libs.account.action."
private const val EXTRA = "com.yahoo.mobile.client.android.libs.account.extra."
private const val REFERENCE = "com.yahoo.mobile.client.android.libs.account.referenceId"

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountVerificationServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs get() = app.getSharedPreferences("asdk_shared_preferences", Context.MODE_PRIVATE)

    @After
    fun tearDown() {
        prefs.edit().clear().commit()
        AccountManager.reset()
    }

    @Test
    fun aSentCodeKeepsNoReferenceWithoutTheServiceAndEachCheckUsesUpTheKeptOne() {
        // onHandleWork is called directly rather than through a work queue, so each step has
        // finished before its assertion runs.
        val service = Robolectric.buildService(AccountVerificationService::class.java).create().get()

        // No sign-in service answers the send, so no reference is kept.
        service.onHandleWork(Intent(ACTION + "ACTION_SEND_CODE").putExtra(EXTRA + "USERNAME", "15550001"))
        assertEquals(null, prefs.getString(REFERENCE, null))

        // A reference is planted by hand. After the verify call the key holds an empty string
        // rather than being removed.
        prefs.edit().putString(REFERENCE, "r1").commit()
        service.onHandleWork(Intent(ACTION + "ACTION_VERIFY_CODE").putExtra(EXTRA + "USERNAME", "15550001")
            .putExtra(EXTRA + "CODE", " 1234 "))
        assertEquals("", prefs.getString(REFERENCE, null))
    }
}
