/*
 * Checks the account picker: the list it shows, what selecting an account does depending on its
 * session, and how it handles a cancelled sign-in. Each test gets a fresh AuthManager by nulling
 * its static instance field through reflection. AsyncTasks run inline, and
 * phoenix_oath_idp_top_level_domain is placed in the application meta-data before any picker is
 * built. Accounts come from the account helper, which gives a valid session an unexpired id token
 * and an access token.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Base64
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPausedAsyncTask

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class AccountPickerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var accounts: AuthManager

    @Before
    fun setUp() {
        AuthManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        accounts = AuthManager.getInstance(context) as AuthManager
        // AsyncTasks run on the calling thread, so any background work the picker starts through
        // them is done before the next line.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val info = shadowOf(context.packageManager)
            .getInternalMutablePackageInfo(context.packageName).applicationInfo!!
        // Puts the domain into the application meta-data of the installed package info, before any
        // activity is built.
        info.metaData = Bundle().apply { putString("phoenix_oath_idp_top_level_domain", "signin.test") }
    }

    @After
    fun noStaleAccountManager() {
        AuthManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * user_info is set on every account. Only an account with a valid session also gets tokens.
     */
    private fun account(name: String, sessionValid: Boolean) = accounts.addAccount(name).apply {
        setAttribute("user_info", "{}")
        if (sessionValid) {
            // The middle part of the id token is URL-safe, unpadded Base64 of an exp one hour
            // ahead. For example, now = 1,000,000 s gives exp 1,003,600.
            val claims = Base64.encodeToString("""{"exp":${System.currentTimeMillis() / 1000 + 3600}}""".toByteArray(),
                Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
            setAttribute("id_token", "h.$claims.s")
            setAttribute("access_token", "at")
        }
    }

    private fun picker() = Robolectric.buildActivity(AccountPickerActivity::class.java).setup().get()

    @Test
    fun pickedAccountWithAGoodSessionBecomesTheCurrentOne() {
        val ann = account("ann", true)
        account("bob", false)
        val picker = picker()
        assertEquals("Choose an account", picker.findViewById<TextView>(R.id.title).text)
        // Two accounts give three items, so the list holds one row beyond the accounts.
        assertEquals(3, picker.findViewById<RecyclerView>(R.id.phoenix_manage_accounts_list).adapter!!.itemCount)

        picker.selectAccount(ann)
        // Idling the main looper lets posted result handling run before the result is read.
        shadowOf(picker.mainLooper).idle()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals("ann", shadowOf(picker).resultIntent.getStringExtra("username"))
        assertEquals("ann", AccountDisplayHelper.getCurrentAccountName(context))
    }

    @Test
    fun accountWithoutItsSessionSignsInAgainAndAnInactiveOneStays() {
        val bob = account("bob", false)
        val picker = picker()
        picker.selectAccount(bob)
        shadowOf(picker.mainLooper).idle()
        val signIn = shadowOf(picker).nextStartedActivityForResult
        // bob has no tokens, so selecting him starts AuthActivity for a result with request code
        // 10000 and keeps bob as savedUserName.
        assertEquals(10000, signIn.requestCode)
        assertEquals(AuthActivity::class.java.name, signIn.intent.component!!.className)
        assertEquals("bob", picker.savedUserName)

        // cat has a good session but account_active false, and selecting it must leave the picker
        // open.
        val off = account("cat", true).apply { setAttribute("account_active", "false") }
        picker.selectAccount(off)
        shadowOf(picker.mainLooper).idle()
        assertFalse(picker.isFinishing)
    }

    @Test
    fun cancelledSignInClosesThePickerOnlyWhenItListsNoAccount() {
        val picker = picker()
        // No account was added, so the picker lists none, and a cancelled sign-in result for
        // request 9001 finishes it as cancelled.
        picker.onActivityResult(9001, Activity.RESULT_CANCELED, null)
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).resultCode)
    }
}
