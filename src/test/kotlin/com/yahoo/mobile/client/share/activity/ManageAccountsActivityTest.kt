/*
 * Drives the manage-accounts screen, a pager with one page per stored account plus an add-account
 * card, through viewing, removing and switching accounts. Accounts are seeded as JSON in the app's
 * default preferences, and the account manager is reset around each test so that it reads them
 * fresh. Work posted to the main looper is run by idle() after the screen opens and after each
 * action that posts work, before anything is asserted. Views are found by their shown text in a
 * page that has been laid out, and dialogs and started activities are read from the Robolectric
 * shadows.
 */
package com.yahoo.mobile.client.share.activity

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.libs.R
import com.yahoo.mobile.client.share.account.AccountManager
import com.yahoo.mobile.client.share.activity.ui.ManageAccountsViewPager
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
class ManageAccountsActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs get() = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        AccountManager.reset()
    }

    @After
    fun tearDown() {
        prefs.edit().clear().commit()
        AccountManager.reset()
    }

    private fun store(vararg accounts: String) {
        val edit = prefs.edit()
        // Keys each JSON string by the text after "yid":" up to the next quote. For example,
        // {"username":"writer","yid":"u2",...} is stored as account_u2. It is a plain text search,
        // so each string must contain that exact spelling.
        accounts.forEach { edit.putString("account_" + it.substringAfter("\"yid\":\"").substringBefore('"'), it) }
        edit.commit()
    }

    /**
     * Only Boolean extras can be passed this way.
     */
    private fun open(vararg extras: Pair<String, Boolean>): ManageAccountsActivity {
        val intent = Intent(app, ManageAccountsActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        val activity = Robolectric.buildActivity(ManageAccountsActivity::class.java, intent).setup().get()
        // Runs the work the screen posted while opening, so its pages exist before the activity is
        // returned.
        idle()
        return activity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The view of the shown page's fragment of the given type. */
    private fun page(activity: ManageAccountsActivity, type: Class<*>): View {
        // The yid of the account on the shown page; it is null when the add-account card is shown.
        val yid = activity.findViewById<ManageAccountsViewPager>(R.id.account_pager).currentAccount?.yid
        // Fragments for pages that are not shown may still be alive, so the right one is picked by
        // type and by its account_name argument; first() throws if none match.
        val fragment = activity.supportFragmentManager.fragments.first {
            type.isInstance(it) && it.arguments?.getString("account_name") == yid
        }
        val view = fragment.view!!
        // Measures and lays the page out at a fixed 480 by 800 pixels before its views are
        // searched, read or clicked.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 480, 800)
        return view
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given text exactly.
     * It returns the first match in child order, or null if there is none.
     */
    private fun text(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { text(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun showsAPageForEachStoredAccountRemovesOneAndSignsInToAnother() {
        // The second account stores a cookie; the later one-tap sign-in depends on that.
        store("""{"username":"reader","yid":"u1","cookies":[]}""",
            """{"username":"writer","yid":"u2","cookies":["Y=v=1"]}""")
        val activity = open()
        val pager = activity.findViewById<ManageAccountsViewPager>(R.id.account_pager)

        // Two accounts and the add-account card; the first account is shown, signed out.
        assertEquals(3, pager.adapter!!.count)
        // The details page of the first account, u1.
        val details = page(activity, ManageAccountsDetailsFragment::class.java)
        assertEquals("reader", details.findViewById<TextView>(R.id.account_txt_name).text.toString())
        assertEquals("u1", details.findViewById<TextView>(R.id.account_txt_email).text.toString())
        // The nickname row is hidden when the stored account has no nickname.
        assertEquals(View.GONE, details.findViewById<View>(R.id.account_layout_nickname).visibility)
        val avatar = page(activity, ManageAccountsAvatarFragment::class.java).findViewById<View>(R.id.account_img_avatar)
        // The avatar's description joins the name, the sign-in state and the selection state with
        // commas.
        assertEquals("reader,signed out,not selected", avatar.contentDescription.toString())

        // Removing asks first, then signs the account out and takes it off the screen and the device.
        text(details, "Remove account")!!.performClick()
        val confirm = ShadowDialog.getLatestDialog()
        // The confirmation is a dialog, so its Continue button is searched for in the dialog
        // window's decor view.
        text(confirm.window!!.decorView, "Continue")!!.performClick()
        // The removal finishes in posted work, so the looper must run before the count and the
        // preferences are checked.
        idle()
        assertEquals(2, pager.adapter!!.count)
        assertFalse(prefs.contains("account_u1"))
        // With u1 gone, the pager shows u2.
        assertEquals("u2", pager.currentAccount!!.yid)

        // The add-account card signs in another account or creates one.
        pager.currentItem = 1
        val card = page(activity, ManageAccountsAddAccountDetailsFragment::class.java)
        text(card, "Add account")!!.performClick()
        // Add account starts a sign-in with no account_yid, meaning a fresh sign-in.
        assertNull(shadowOf(activity).nextStartedActivity.getStringExtra("account_yid"))
        text(card, "Create account")!!.performClick()
        assertEquals("com.yahoo.mobile.client.share.account.controller.activity.SignUpActivity",
            shadowOf(activity).nextStartedActivity.component!!.className)
        // Goes back to u2's page for the one-tap sign-in below.
        pager.currentItem = 0

        // An account with a cookie is logged in at one tap; that login fails, so its password is asked for.
        text(page(activity, ManageAccountsDetailsFragment::class.java), "Use this account")!!.performClick()
        // A progress dialog is shown while the one-tap login runs.
        assertEquals(app.getString(R.string.account_logging_into_yahoo),
            shadowOf(ShadowDialog.getLatestDialog() as android.app.ProgressDialog).message.toString())
        // Running the looper lets the login fail. That starts LoginActivity for u2 and hides the
        // progress dialog.
        idle()
        val signIn = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, signIn.component!!.className)
        assertEquals("u2", signIn.getStringExtra("account_yid"))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Finishes the screen so that it does not stay open after the test.
        activity.finish()
    }

    @Test
    fun withNoAccountLeftTheScreenAsksForASignInOrClosesAsItsCallerAsked() {
        // No stored account: the sign-in opens; cancelling it closes the screen.
        val empty = open()
        // With no account to show, the screen starts LoginActivity for a result, with no yid.
        val signIn = shadowOf(empty).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, signIn.intent.component!!.className)
        assertNull(signIn.intent.getStringExtra("account_yid"))
        // When the sign-in is cancelled, the screen also finishes with RESULT_CANCELED.
        shadowOf(empty).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)
        assertTrue(empty.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).resultCode)

        // Removing the last account closes the screen with RESULT_FIRST_USER where the caller asked.
        store("""{"username":"reader","yid":"u1","cookies":[]}""")
        // Resets so that the next screen reads the newly stored account, not the empty state the
        // first screen left in the manager.
        AccountManager.reset()
        val last = open("dismissActivityWhenNoAccounts" to true)
        // Called directly, which skips the confirmation dialog the first test clicks through.
        last.onRemoveAccount("u1")
        idle()
        assertTrue(last.isFinishing)
        // Because dismissActivityWhenNoAccounts was set, removing the last account returns
        // RESULT_FIRST_USER and deletes the stored entry.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(last).resultCode)
        assertFalse(prefs.contains("account_u1"))
    }
}
