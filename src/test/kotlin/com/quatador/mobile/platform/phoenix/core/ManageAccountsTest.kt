/*
 * Tests for ManageAccountsActivity, opened with the same intent the account switcher sends, which
 * carries the launch gate. They cover the row layout, the one-time onboarding dialog, turning
 * accounts off and on (including no network and failed token renewal), two-tap removal in edit
 * mode, and how sign-in results are reported through a ResultReceiver and the result intent.
 * Toggle work finishes off the main thread and posts back to it, so awaitMain polls a condition
 * while draining the main looper. The manager singleton is reset by reflection around each test.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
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
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ManageAccountsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Set in setUp to the manager created for this test.
     */
    private lateinit var accounts: AuthManager

    @Before
    fun setUp() {
        PrivacyAnalyticsManager.init(context)
        AuthManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        accounts = AuthManager.getInstance(context) as AuthManager
        val info = shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo!!
        info.metaData = Bundle().apply { putString("phoenix_oath_idp_top_level_domain", "signin.test") }
    }

    @After
    fun noStaleAccountManager() {
        AuthManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun account(name: String, signedIn: Boolean = true) = accounts.addAccount(name).apply {
        if (signedIn) setAttribute("refresh_token", "rt-$name")
    }

    /** Opened as the account switcher opens it. */
    private fun openFromSwitcher(): ManageAccountsActivity {
        val switcher = Robolectric.buildActivity(AccountSwitcherActivity::class.java).setup().get()
        // openManageAccounts starts the screen for a result. Its intent is reused below so the
        // launch-gate extra is present.
        switcher.openManageAccounts()
        val intent = shadowOf(switcher).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(ManageAccountsActivity::class.java, intent).setup().get()
    }

    private fun row(activity: Activity, position: Int): View =
        activity.findViewById<RecyclerView>(R.id.phoenix_manage_accounts_list).run {
            // Drains the main looper first so that any posted adapter updates reach the list
            // before it is measured and laid out.
            shadowOf(Looper.getMainLooper()).idle()
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 4000)
            findViewHolderForAdapterPosition(position)!!.itemView
        }

    /**
     * Polls done() for up to 10 seconds of real time, sleeping 20 ms and draining the main looper
     * on each round so that posted background results get handled. It returns quietly on timeout
     * and leaves the assertions after it to fail.
     */
    private fun awaitMain(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun opensOnlyThroughItsLaunchGateAndShowsOnboardingOnce() {
        account("ann")
        try {
            // Building the screen without the gate extra is expected to throw
            // UnsupportedOperationException. Reaching the next line means it opened anyway.
            Robolectric.buildActivity(ManageAccountsActivity::class.java).setup()
            throw AssertionError("opened without its gate")
        } catch (e: UnsupportedOperationException) {
        }

        val screen = openFromSwitcher()
        // Row 0 is a bare TextView for adding an account, and the accounts start at row 1.
        assertEquals("Add another account", (row(screen, 0) as TextView).text.toString())
        assertEquals("ann", row(screen, 1).findViewById<TextView>(R.id.account_name).text.toString())
        assertTrue(row(screen, 1).findViewById<CompoundButton>(R.id.account_toggle).isChecked)
        assertTrue(screen.supportFragmentManager.fragments.any { it is ManageAccountsOnboardingDialog })
        // After the onboarding dialog is shown once, its preference flag is set to false.
        assertFalse(context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE).getBoolean("show_manage_accounts_onboarding", true))
    }

    @Test
    fun turningTheCurrentAccountOffStopsItsUseAndReportsItRemoved() {
        account("ann")
        account("bob")
        CurrentAccount.set(context, "ann")
        val screen = openFromSwitcher()

        // Row 1 is ann, the current account, and is turned off here.
        row(screen, 1).findViewById<View>(R.id.account_toggle).performClick()
        // Waits until both the account is inactive and the screen has recorded it as removed.
        awaitMain { !accounts.getAccount("ann")!!.isActive() && screen.removedAccounts.isNotEmpty() }
        assertFalse(accounts.getAccount("ann")!!.isActive())
        // The toggle's task clears the current account on a pool thread, holding CurrentAccount's
        // lock while the consent delegate answers on the main thread: it is read off the main thread.
        val current = java.util.concurrent.FutureTask { CurrentAccount.get(context) }.also { Thread(it).start() }
        // Draining the main looper while waiting lets the consent delegate answer, so the pool
        // thread can release the lock that get needs.
        awaitMain { current.isDone }
        // The one-second bound makes a blocked read fail instead of hanging.
        assertNull(current.get(1, java.util.concurrent.TimeUnit.SECONDS))
        assertFalse(row(screen, 1).findViewById<CompoundButton>(R.id.account_toggle).isChecked)

        // Finishing returns RESULT_OK, with the turned-off accounts listed under
        // removed_accounts_list.
        screen.finish()
        val result = shadowOf(screen).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(arrayListOf("ann"), result.getStringArrayListExtra("removed_accounts_list"))
    }

    @Test
    fun withoutANetworkAnAccountIsNotTurnedOff() {
        account("ann")
        val screen = openFromSwitcher()
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Reports a disconnected Wi-Fi network as the active network.
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.DISCONNECTED)
        )
        row(screen, 1).findViewById<View>(R.id.account_toggle).performClick()
        // With no network the toggle changes nothing, and an error dialog is shown instead.
        assertTrue(accounts.getAccount("ann")!!.isActive())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun anAccountThatCannotRenewItsTokensStaysOff() {
        // The account is stored as off before the screen opens, so the toggle tries to turn it on.
        account("ann").setAttribute("account_active", "false")
        val screen = openFromSwitcher()
        // No device secret: the token exchange fails at once.
        row(screen, 1).findViewById<View>(R.id.account_toggle).performClick()
        // The failed token exchange leaves the account inactive, shows a dialog and returns the
        // switch to off.
        assertFalse(accounts.getAccount("ann")!!.isActive())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(row(screen, 1).findViewById<CompoundButton>(R.id.account_toggle).isChecked)
    }

    @Test
    fun editModeRemovesAnAccountOnTheSecondTap() {
        account("ann")
        account("bob")
        val screen = openFromSwitcher()
        // Passing this item to onOptionsItemSelected flips edit mode, so the second call below
        // leaves edit mode.
        val edit = RoboMenuItem(R.id.account_edit_accounts)
        screen.onOptionsItemSelected(edit)
        assertTrue(screen.adapter.editMode)

        // Row 0 adds an account, row 1 is ann and row 2 is bob.
        val remove = row(screen, 2).findViewById<Button>(R.id.account_remove)
        assertEquals(View.VISIBLE, remove.visibility)
        // The first tap only selects bob: the button text changes and selectionTracker holds the
        // name. The second tap removes bob from the manager, leaving 2 items (the add row and
        // ann).
        remove.performClick()
        assertEquals("Tap again to remove", row(screen, 2).findViewById<Button>(R.id.account_remove).text.toString())
        assertEquals(setOf("bob"), screen.adapter.selectionTracker)
        row(screen, 2).findViewById<Button>(R.id.account_remove).performClick()
        assertNull(accounts.getAccount("bob"))
        assertEquals(2, screen.adapter.itemCount)

        // Leaving edit mode drops any selection.
        row(screen, 1).findViewById<Button>(R.id.account_remove).performClick()
        screen.onOptionsItemSelected(edit)
        assertFalse(screen.adapter.editMode)
        assertTrue(screen.adapter.selectionTracker.isEmpty())
        assertEquals(View.GONE, row(screen, 1).findViewById<View>(R.id.account_remove).visibility)
    }

    @Test
    fun aSignInFromTheScreenIsAddedReportedAndClosesItWhenTheSwitcherAsked() {
        account("ann", signedIn = false)
        val received = mutableListOf<Pair<Int, String?>>()
        // Handles results on the main looper and records each result code with its username.
        val receiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                received.add(resultCode to resultData?.getString("username"))
            }
        }
        val switcher = Robolectric.buildActivity(AccountSwitcherActivity::class.java).setup().get()
        switcher.openManageAccounts()
        val intent = shadowOf(switcher).nextStartedActivityForResult.intent
            .putExtra("com.quatador.mobile.platform.phoenix.core.ManageAccountsActivity.RESULT_RECEIVER_EXTRA", receiver)
        val screen = Robolectric.buildActivity(ManageAccountsActivity::class.java, intent).setup().get()

        // The signed-out account signs in again with its name as the hint.
        row(screen, 1).performClick()
        val signIn = shadowOf(screen).nextStartedActivityForResult
        assertEquals(9000, signIn.requestCode)
        assertEquals("manage_accounts", signIn.intent.getStringExtra("com.quatador.mobile.platform.phoenix.core.OriginData"))
        @Suppress("UNCHECKED_CAST")
        val params = signIn.intent.getSerializableExtra("com.quatador.mobile.platform.phoenix.core_CustomQueryParams") as Map<String, String>
        assertEquals("ann", params["login_hint"])

        // bob is added to the manager before the result arrives, as if the sign-in had created it.
        account("bob")
        screen.onActivityResult(9000, Activity.RESULT_OK, Intent().putExtra("username", "bob"))
        // The receiver's handler is on the main looper, so the looper must run before the result
        // is seen.
        shadowOf(Looper.getMainLooper()).idle()
        // The receiver gets code 9002 for bob. The screen then finishes and lists bob under
        // added_accounts_list.
        assertEquals(listOf<Pair<Int, String?>>(9002 to "bob"), received)
        assertTrue(screen.isFinishing)
        assertEquals(arrayListOf("bob"), shadowOf(screen).resultIntent.getStringArrayListExtra("added_accounts_list"))
    }

    @Test
    fun aCancelledSignInWithNoAccountsLeftClosesTheScreen() {
        account("ann")
        val screen = openFromSwitcher()
        // Removes the only account, then refreshes so the screen sees an empty list.
        accounts.removeAccount("ann")
        screen.refreshAccounts()
        // A cancelled sign-in with no accounts left finishes the screen with RESULT_OK.
        screen.onActivityResult(9000, Activity.RESULT_CANCELED, null)
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
