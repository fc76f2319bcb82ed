/*
 * Opens the account info screen for stored account u1 and drives it through its item clicks and
 * its remove-account dialog. The single test depends on step order. The screen finishes in onStart
 * for lack of a v2_t token, yet its avatar fragment, its click handler and its dialog still
 * respond afterwards. The final sign-out deletes the account, so it must come last.
 */
package com.yahoo.mobile.client.share.account.controller.activity

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.libs.account.R
import com.yahoo.mobile.client.share.account.AccountManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountInfoActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs get() = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        AccountManager.reset()
        prefs.edit().putString("account_u1", """{"username":"reader@example.com","yid":"u1","cookies":[]}""").commit()
    }

    @After
    fun tearDown() {
        prefs.edit().clear().commit()
        AccountManager.reset()
    }

    /**
     * Depth-first search of the view tree for the first Button whose text equals text. It returns
     * null when none matches, so a caller's !! fails the test at that point.
     */
    private fun button(view: View, text: String): Button? = when {
        view is Button && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { button(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun opensForTheStoredAccountAndClosesAsItHasNoSignInToken() {
        val activity = Robolectric.buildActivity(AccountInfoActivity::class.java,
            Intent(app, AccountInfoActivity::class.java).putExtra("account_name", "u1")).setup().get()
        // Runs posted main-thread work, such as the avatar fragment's setup, before any views are
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        // The avatar header shows the account's initial; without a "v2_t" token the screen closes
        // in onStart, before its header or items are loaded.
        val avatar = activity.supportFragmentManager.findFragmentById(R.id.account_info_avatar_fragment_container)
        // The stored username starts with a lower-case r and the header shows R, so the initial is
        // shown upper-cased.
        assertEquals("R", (avatar!!.view as TextView).text.toString())
        assertTrue(activity.isFinishing)
        // The name field stays empty, which shows the header was never loaded before the screen
        // closed.
        assertEquals("", activity.findViewById<TextView>(R.id.account_info_name).text.toString())

        // An ENHANCED item opens the member-center page marked "0" where the device could challenge
        // the user but app protection is off; any other item opens its page unmarked.
        activity.onItemClick("ENHANCED", "account/security")
        // nextStartedActivity removes the intent it returns from the queue of started activities,
        // so the second read below sees the BASIC click's intent rather than this one again.
        var next = shadowOf(activity).nextStartedActivity
        assertEquals(MemberCenterWebActivity::class.java.name, next.component!!.className)
        assertEquals("u1", next.getStringExtra("yid"))
        assertEquals("account/security", next.getStringExtra("requestPath"))
        assertEquals("0", next.getStringExtra("clientAuth"))
        activity.onItemClick("BASIC", "account/personal")
        next = shadowOf(activity).nextStartedActivity
        assertEquals("account/personal", next.getStringExtra("requestPath"))
        assertNull(next.getStringExtra("clientAuth"))

        // Removing the account asks first; "Sign out" takes it off the device.
        activity.showRemoveAccountDialog()
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals("Remove account", shadowOf(confirm).title.toString())
        // The Sign out button is found through the dialog window's decor view. The account key
        // leaves preferences only after the main looper is idled.
        button(confirm.window!!.decorView, "Sign out")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(prefs.contains("account_u1"))
    }
}
