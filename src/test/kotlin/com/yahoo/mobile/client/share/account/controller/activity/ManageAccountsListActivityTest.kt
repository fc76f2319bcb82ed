/*
 * Checks the manage-accounts list over two stored accounts: u1 is enabled, and u2 is stored with
 * enabled set to false. open builds the screen and runs pending main-thread work. row forces a
 * layout pass so RecyclerView binds its view holders. find and button search a row or a dialog
 * depth-first. Each test walks a fixed sequence of steps and checks both the list and the stored
 * JSON after each one.
 */
package com.yahoo.mobile.client.share.account.controller.activity

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.libs.account.R
import com.yahoo.mobile.client.share.account.AccountManager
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManageAccountsListActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs get() = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        AccountManager.reset()
        prefs.edit()
            .putString("account_u1", """{"username":"reader","yid":"u1","cookies":[]}""")
            .putString("account_u2", """{"username":"writer","yid":"u2","cookies":[],"enabled":false}""")
            .commit()
    }

    @After
    fun tearDown() {
        prefs.edit().clear().commit()
        AccountManager.reset()
    }

    /**
     * Returns the activity and its list. The controller is not kept, so each test ends by calling
     * finish itself.
     */
    private fun open(): Pair<ManageAccountsListActivity, RecyclerView> {
        val controller = Robolectric.buildActivity(ManageAccountsListActivity::class.java,
            Intent(app, ManageAccountsListActivity::class.java)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val list = controller.get().findViewById<RecyclerView>(R.id.account_manage_accounts_list)
        return controller.get() to list
    }

    /**
     * Under Robolectric nothing lays out the list by itself, so measuring and laying it out at 480
     * by 800 makes the adapter bind rows. findViewHolderForAdapterPosition returns null for an
     * unbound position, and the !! then fails the test.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Returns the first view of the given type in depth-first order, which in a row is its first
     * TextView or Switch.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    private fun button(view: View, text: String): Button? = when {
        view is Button && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { button(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun listsTheStoredAccountsAndRemovesOneAfterItsSignOutIsConfirmed() {
        val (activity, list) = open()

        // There are three items: the add-account row at position 0, then u1, then u2.
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("Add account", (row(list, 0) as TextView).text.toString())
        assertEquals("reader", find(row(list, 1), TextView::class.java)!!.text.toString())
        assertTrue(find(row(list, 1), Switch::class.java)!!.isChecked)
        assertFalse(find(row(list, 2), Switch::class.java)!!.isChecked)
        // The onboarding shows once, on the first start.
        val onboarding = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.phoenix_manage_accounts_onboarding), shadowOf(onboarding).message.toString())
        assertFalse(prefs.getBoolean("show_manage_accounts_onboarding", true))

        // Edit mode shows each account's remove button; removing asks first.
        val edit = activity.findViewById<Toolbar>(R.id.account_toolbar).menu.findItem(R.id.account_edit_accounts)
        activity.onOptionsItemSelected(edit)
        // Selecting edit turns the menu item's title into Done and shows each row's Remove button.
        assertEquals("Done", edit.title.toString())
        button(row(list, 2), "Remove")!!.performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals("Remove account", shadowOf(confirm).title.toString())
        button(confirm.window!!.decorView, "Sign out")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // After the sign-out the list drops to two items, and u1 stays at position 1.
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("reader", find(row(list, 1), TextView::class.java)!!.text.toString())
        assertFalse(prefs.contains("account_u2"))
        activity.finish()
    }

    @Test
    fun theSwitchTurnsAnAccountOffAtOnceButTurningOneOnNeedsASignInThatFails() {
        val (activity, list) = open()

        // Turning u1 off takes effect at once. The switch unchecks, enabled false is written into
        // u1's JSON and the set-changed broadcast is sent.
        find(row(list, 1), Switch::class.java)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(find(row(list, 1), Switch::class.java)!!.isChecked)
        assertTrue(prefs.getString("account_u1", "")!!.contains("\"enabled\":false"))
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "com.yahoo.android.account.set.changed" })

        // Turning u2 on needs a sign-in. The sign-in fails, so the switch returns to unchecked and
        // the stored value stays false.
        find(row(list, 2), Switch::class.java)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(find(row(list, 2), Switch::class.java)!!.isChecked)
        assertTrue(prefs.getString("account_u2", "")!!.contains("\"enabled\":false"))
        activity.finish()
    }
}
