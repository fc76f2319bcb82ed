/*
 * Drives the account broadcast receivers with intents and checks the effect on the stored accounts
 * and on the account manager's cookie fields. Each test starts from one stored account, u1, which
 * has two cookies. It is saved as JSON under its account key, and u1 is also saved as the last
 * username. setUp and tearDown reset the account manager so it reads these preferences afresh.
 * Delivery is asynchronous, so every send is followed by idling the main looper.
 */
package com.yahoo.mobile.client.share.account

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountReceiversTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each use fetches the instance that is current after the resets in setUp and
     * tearDown.
     */
    private val manager get() = AccountManager.getInstance(app) as AccountManager
    private val prefs get() = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)

    @Before
    fun storeAnAccount() {
        // Reset comes before the write so the manager picks up the account written here rather
        // than state left by an earlier test.
        AccountManager.reset()
        prefs.edit()
            .putString("account_u1", """{"username":"reader","yid":"u1","cookies":["Y=1","T=2"]}""")
            .putString("username", "u1")
            .commit()
    }

    @After
    fun dropAccounts() {
        prefs.edit().clear().commit()
        AccountManager.reset()
    }

    private fun send(intent: Intent) {
        app.sendBroadcast(intent.setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aModifiedAccountLosesItsCookies() {
        send(Intent("com.yahoo.android.account.modified").putExtra("yid", "u1"))

        assertEquals(0, JSONObject(prefs.getString("account_u1", null)!!).getJSONArray("cookies").length())
        // Both the stored JSON and the cached session are checked, so the test fails if only one
        // of them is cleared.
        assertEquals(0, (manager.accountCache.getAccount("u1") as AccountSession).cookies.size)
    }

    @Test
    fun anAccountRemovedByAnotherAppIsForgottenWithTheLastUser() {
        // A removal announced with this app's own id is ignored, and the stored account survives
        // it. Only the removal from another app, below, forgets the account and sets the last
        // username to an empty string instead of removing that key.
        send(Intent("com.yahoo.android.account.removed").putExtra("appid", app.packageName).putExtra("yid", "u1"))
        assertFalse(prefs.getString("account_u1", null).isNullOrEmpty())

        send(Intent("com.yahoo.android.account.removed").putExtra("appid", "com.example.mail").putExtra("yid", "u1"))

        assertNull(prefs.getString("account_u1", null))
        assertEquals("", prefs.getString("username", null))
        assertNull(manager.accountCache.getAccount("u1"))
    }

    /**
     * Sends the cookie request as an ordered broadcast, with the name under cn and the value under
     * cv. The final receiver runs after the account receiver and captures the result extras it
     * left, so the caller sees its answer.
     */
    private fun askForCookie(name: String, value: String?): Bundle {
        var result: Bundle? = null
        val extras = Bundle().apply { putString("cn", name); putString("cv", value) }
        app.sendOrderedBroadcast(
            Intent("com.yahoo.android.account.cookie").setPackage(app.packageName), null,
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    result = getResultExtras(true)
                }
            },
            null, Activity.RESULT_OK, null, extras,
        )
        shadowOf(Looper.getMainLooper()).idle()
        // This is non-null only if the final receiver ran, which needs the looper idle above.
        return result!!
    }

    @Test
    fun theCookieBroadcastIsAnsweredWithTheKnownCookieOrStoresANewerOne() {
        // Trace: with no fc known, a null value gets no answer. The value fc-1 is stored, and an
        // empty value then reads it back. fc-1;extra leaves fc at fc-1. fsc is kept apart from fc.
        // An empty name gets no fc back.
        assertNull(askForCookie("fc", null).getString("fc"))

        askForCookie("fc", "fc-1")
        assertEquals("fc-1", manager.fc)
        assertEquals("fc-1", askForCookie("fc", "").getString("fc"))

        askForCookie("fc", "fc-1;extra")
        assertEquals("fc-1", manager.fc)
        askForCookie("fsc", "fsc-1")
        assertEquals("fsc-1", askForCookie("fsc", null).getString("fsc"))
        assertNull(askForCookie("", "x").getString("fc"))
    }
}
