/*
 * Robolectric tests for the account switcher screen, run against a fresh AuthManager each time.
 * Each test seeds accounts through the manager and may pick a current account. It then builds
 * AccountSwitcherActivity and checks the switcher's list rows, or the intents, dialogs and
 * current-account changes that a click produces. The manager singleton is cleared by reflection
 * before and after every test, so no accounts carry over between tests. The sign-in domain comes
 * from application metadata that setUp writes.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.quatador.mobile.privacy.PrivacyAnalyticsManager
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

/**
 * Uses the plain platform Application, so the app's own application class does not run before
 * setUp.
 */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class AccountSwitcherTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Set in setUp to the manager created for this test; every helper adds its accounts through
     * it.
     */
    private lateinit var accounts: AuthManager

    @Before
    fun setUp() {
        PrivacyAnalyticsManager.init(context)
        // Clears the private static instance so that getInstance below builds a new manager,
        // instead of returning the one an earlier test filled with accounts.
        AuthManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // The cast gives access to addAccount and getAccount on the concrete manager.
        accounts = AuthManager.getInstance(context) as AuthManager
        val info = shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo!!
        // Replaces the application's metadata bundle so that sign-in code reading the domain key
        // sees signin.test.
        info.metaData = Bundle().apply { putString("phoenix_oath_idp_top_level_domain", "signin.test") }
    }

    @After
    fun noStaleAccountManager() {
        // Cleared again so the next test class does not start from this test's manager.
        AuthManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * An account counts as signed in here when it has a refresh_token, and its full name is stored
     * as JSON under user_info. For example, account("ann", fullName = "Ann Lee") stores
     * refresh_token "rt-ann" and user_info {"name":"Ann Lee"}.
     */
    private fun account(name: String, signedIn: Boolean = true, fullName: String? = null) = accounts.addAccount(name).apply {
        if (signedIn) setAttribute("refresh_token", "rt-$name")
        if (fullName != null) setAttribute("user_info", """{"name":"$fullName"}""")
    }

    /**
     * setup() drives the activity through create, start and resume, so its list is filled before
     * the test reads it.
     */
    private fun switcher() = Robolectric.buildActivity(AccountSwitcherActivity::class.java).setup().get()

    private fun rows(activity: Activity): RecyclerView =
        activity.findViewById<RecyclerView>(R.id.phoenix_account_switcher_recycler).apply {
            // Measures and lays out by hand at 1080x4000 exact pixels so every row in these small
            // lists gets a view holder. Without this, findViewHolderForAdapterPosition can return
            // null and the !! in row() throws.
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 4000)
        }

    private fun row(activity: Activity, position: Int): View = rows(activity).findViewHolderForAdapterPosition(position)!!.itemView

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun switcherListsTheCurrentAccountFirstThenTheOthersAndItsActions() {
        account("ann", fullName = "Ann Lee")
        account("zoe")
        CurrentAccount.set(context, "zoe")
        val switcher = switcher()

        // Four items: the two accounts, then the two action rows.
        assertEquals(4, rows(switcher).adapter!!.itemCount)
        // zoe is listed first because it is current, even though ann was added first. Only the
        // current row is expected to show the check mark.
        assertEquals("zoe", text(row(switcher, 0), R.id.account_name))
        assertEquals(View.VISIBLE, row(switcher, 0).findViewById<View>(R.id.account_check_mark).visibility)
        // With a full name, the name line shows it and the email line shows the account name.
        assertEquals("Ann Lee", text(row(switcher, 1), R.id.account_name))
        assertEquals("ann", text(row(switcher, 1), R.id.account_email))
        assertEquals("Manage accounts", text(row(switcher, 2), R.id.yahoo_account_txt_menu_item))
        assertEquals("Account Key", text(row(switcher, 3), R.id.yahoo_account_txt_menu_item))
    }

    @Test
    fun tappingAnotherSignedInAccountMakesItCurrent() {
        account("ann")
        account("bob")
        CurrentAccount.set(context, "ann")
        val switcher = switcher()

        // Row 1 is bob. With a current account set, the switch happens during the click itself,
        // and the progress dialog is hidden again afterwards.
        row(switcher, 1).performClick()
        assertEquals("bob", CurrentAccount.get(context))
        assertFalse(switcher.progressDialog.isShowing)
        // Its old account keeps when it was last the current one.
        assertTrue(accounts.getAccount("ann")!!.getAttribute("account_latest_active_timestamp") != null)
    }

    @Test
    fun withNoCurrentAccountTheTapSwitchesOnTheMainLoop() {
        account("ann")
        account("bob")
        // No CurrentAccount.set here, so the switcher opens with no current account.
        val switcher = switcher()
        row(switcher, 1).performClick()
        // The click only posts the switch, so nothing has changed until the main looper runs.
        assertNull(CurrentAccount.get(context))
        shadowOf(switcher.mainLooper).idle()
        assertEquals("bob", CurrentAccount.get(context))
    }

    @Test
    fun aSignedOutAccountAsksToSignInAgainAndStaysOff() {
        account("ann")
        // bob has no refresh_token, so the switcher treats it as signed out.
        account("bob", signedIn = false)
        CurrentAccount.set(context, "ann")
        val switcher = switcher()

        row(switcher, 1).performClick()
        // The current account stays ann after tapping the signed-out row.
        assertEquals("ann", CurrentAccount.get(context))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val texts = mutableListOf<String>()
        // Walks the whole dialog view tree recursively and collects every TextView's text, so the
        // message is found whatever the dialog's layout is.
        fun collect(v: View) {
            if (v is TextView) texts.add(v.text.toString())
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(dialog.window!!.decorView)
        // The collected texts are the failure message, which shows what the dialog did contain.
        assertTrue(texts.toString(), texts.contains("Sign in again to use bob"))
    }

    @Test
    fun actionsOpenManageAccountsAccountKeyAndAccountInfo() {
        account("ann", fullName = "Ann Lee")
        CurrentAccount.set(context, "ann")
        val switcher = switcher()

        // With a single account, row 0 is ann, row 1 is Manage accounts and row 2 is Account Key.
        row(switcher, 1).performClick()
        val manage = shadowOf(switcher).nextStartedActivityForResult
        // Manage accounts is started for a result with request code 4321, and the intent carries
        // internal_launch_gate set to true.
        assertEquals(4321, manage.requestCode)
        assertEquals("com.quatador.mobile.platform.phoenix.core.ManageAccountsActivity", manage.intent.component!!.className)
        assertTrue(manage.intent.getBooleanExtra("internal_launch_gate", false))

        row(switcher, 2).performClick()
        val key = shadowOf(switcher).nextStartedActivity
        assertEquals(AccountKeyActivity::class.java.name, key.component!!.className)
        assertEquals("ann", key.getStringExtra("userName"))

        // The info view inside the account row opens AccountInfoActivity. That intent is then used
        // to build the activity and check that it shows the full name and the account name.
        row(switcher, 0).findViewById<View>(R.id.account_info).performClick()
        val infoIntent = shadowOf(switcher).nextStartedActivity
        assertEquals(AccountInfoActivity::class.java.name, infoIntent.component!!.className)
        val info = Robolectric.buildActivity(AccountInfoActivity::class.java, infoIntent).setup().get()
        assertEquals("Ann Lee", info.findViewById<TextView>(R.id.account_name).text.toString())
        assertEquals("ann", info.findViewById<TextView>(R.id.account_email).text.toString())
    }

    @Test
    fun theSwitcherKeepsTheCurrentAccountWhileListedAndClosesWithNoAccountsLeft() {
        account("ann")
        account("bob")
        CurrentAccount.set(context, "bob")
        val switcher = switcher()
        // Removes ann straight from the AccountData store, bypassing the manager; refreshAccounts
        // then reloads the list from the store.
        AccountData.store(context).edit().remove("ann").commit()
        switcher.refreshAccounts()
        // bob is still listed, so it stays current and the switcher stays open.
        assertEquals("bob", CurrentAccount.get(context))
        assertFalse(switcher.isFinishing)

        AccountData.store(context).edit().remove("bob").commit()
        // With no accounts left, the refresh clears the current account name and finishes the
        // switcher.
        switcher.refreshAccounts()
        assertNull(AccountDisplayHelper.getCurrentAccountName(context))
        assertTrue(switcher.isFinishing)
    }

    @Test
    fun aSignInStartedFromTheSwitcherClosesItWhenItSucceeds() {
        account("ann")
        CurrentAccount.set(context, "ann")
        val switcher = switcher()
        // launchSignIn starts sign-in for a result with request code 9000.
        switcher.launchSignIn()
        val signIn = shadowOf(switcher).nextStartedActivityForResult
        assertEquals(9000, signIn.requestCode)
        // A cancelled result leaves the switcher open, while RESULT_OK for the same code finishes
        // it.
        switcher.onActivityResult(9000, Activity.RESULT_CANCELED, null)
        assertFalse(switcher.isFinishing)
        switcher.onActivityResult(9000, Activity.RESULT_OK, null)
        assertTrue(switcher.isFinishing)
    }
}
