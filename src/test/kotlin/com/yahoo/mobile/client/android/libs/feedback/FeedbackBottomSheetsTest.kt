/*
 * Shows the contact-info and pen-colour bottom sheets in a FragmentActivity and reads back the
 * title and list rows each one puts up. The show helper builds each row's view straight from the
 * sheet's adapter, and it returns a tap action for each row that clicks the row and then drains
 * the main looper. A pick is checked in three places: the FeedbackManager singleton, the
 * activity-scoped UserFeedbackViewModel and a counter of dismiss callbacks. The singleton's user
 * list lives for the whole process, so tearDown clears it along with the activity.
 */
package com.yahoo.mobile.client.android.libs.feedback

import android.app.Application
import android.graphics.Color
import android.graphics.Typeface
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedbackBottomSheetsTest {
    /**
     * A field initializer, so JUnit's fresh instance for each test gives each test its own
     * activity.
     */
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val activity: FragmentActivity get() = controller.get()
    /**
     * A getter, so each read asks the provider again and gets the activity-scoped model that the
     * sheets write to.
     */
    private val model get() = ViewModelProvider(activity)[UserFeedbackViewModel::class.java]
    /**
     * Counts dismiss callbacks across every sheet that show() opens in one test, so the second
     * pick in a test expects 2.
     */
    private var dismissed = 0

    @After
    fun tearDown() {
        // FeedbackManager.getInstance() is shared by every test in the process. A user list left
        // here would fill a later contact sheet.
        FeedbackManager.getInstance().userList = null
        controller.pause().stop().destroy()
    }

    private class Row(val text: String, val bold: Boolean, val tap: () -> Unit)

    /**
     * Returns the sheet's title and one Row for each adapter position. It gives an empty list when
     * the list has no adapter.
     */
    private fun show(sheet: BottomSheetDialogFragment): Pair<String, List<Row>> {
        sheet.onBottomSheetDismissedListener = object : OnBottomSheetDismissedListener {
            override fun onBottomSheetDismissed() { dismissed++ }
        }
        sheet.show(activity.supportFragmentManager, "sheet")
        /**
         * Runs the pending fragment transaction now, so sheet.dialog exists when it is read below.
         */
        activity.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = sheet.dialog!!
        val list = dialog.findViewById<RecyclerView>(R.id.feedback_dialog_rv_content)
        val adapter = list.adapter ?: return dialog.findViewById<TextView>(R.id.feedback_dialog_tv_title).text.toString() to emptyList()
        val rows = (0 until adapter.itemCount).map { i ->
            val holder = adapter.createViewHolder(list, 0)
            adapter.bindViewHolder(holder, i)
            // Each item view is taken to be a TextView. Its typeface style is how a row shows that
            // it is marked.
            val view = holder.itemView as TextView
            // The tap drains the main looper after the click, so dismissal and the model update
            // have happened before the test asserts.
            Row(view.text.toString(), view.typeface?.style == Typeface.BOLD) { view.performClick(); shadowOf(Looper.getMainLooper()).idle() }
        }
        return dialog.findViewById<TextView>(R.id.feedback_dialog_tv_title).text.toString() to rows
    }

    @Test
    fun contactSheetOffersTheGivenIdsThenOtherEmailAndAnonymousAndKeepsThePick() {
        FeedbackManager.getInstance().userList = listOf("jane@example.com", "jdoe")
        val first = ContactInfoBottomSheetDialogFragment()
        val (title, rows) = show(first)
        assertEquals("Contact me at", title)
        assertEquals(listOf("jane@example.com", "jdoe", "Another e-mail address", "Anonymous"), rows.map { it.text })
        // With no earlier pick, the first given id is the one shown in bold.
        assertEquals(listOf(true, false, false, false), rows.map { it.bold })

        // Row 1 is the second given id. Picking it stores that id, sets GIVEN_CONTACT_INFO, and
        // dismisses the sheet and removes it from the activity.
        rows[1].tap()
        assertEquals("jdoe", FeedbackManager.getInstance().getSelectedUserId())
        assertEquals(UserFeedbackFragment.ContactInfoType.GIVEN_CONTACT_INFO, model.contactInfoType)
        assertEquals(1, dismissed)
        assertFalse(first.isAdded)

        // Opened again, the sheet marks the earlier pick; the anonymous row hands on its label.
        val (_, again) = show(ContactInfoBottomSheetDialogFragment())
        // The bold mark follows the stored pick to row 1, even though this is a new sheet
        // instance.
        assertEquals(listOf(false, true, false, false), again.map { it.bold })
        again[3].tap()
        assertEquals("Anonymous", FeedbackManager.getInstance().getSelectedUserId())
        assertEquals(UserFeedbackFragment.ContactInfoType.ANONYMOUS, model.contactInfoType)
        assertEquals(2, dismissed)
    }

    @Test
    fun colourSheetShowsNoRowsWithoutColoursAndStoresThePickedIndex() {
        // No colorList has been set on the model yet, so the colour sheet shows its title and no
        // rows.
        val (title, none) = show(ColorsBottomSheetDialogFragment())
        assertEquals("Pen colour", title)
        assertEquals(0, none.size)

        // The colours go into the same activity-scoped model before the next sheet is shown, and
        // that sheet lists them by name, in order.
        model.colorList = listOf(BottomSheetColorItem("Red", Color.RED, 0), BottomSheetColorItem("Blue", Color.BLUE, 0))
        val sheet = ColorsBottomSheetDialogFragment()
        val (_, rows) = show(sheet)
        assertEquals(listOf("Red", "Blue"), rows.map { it.text })
        rows[1].tap()
        // The model stores the tapped position (Blue is 1), not the colour value.
        assertEquals(1, model.selectedColorIndex)
        assertEquals(1, dismissed)
        // Once dismissed, the sheet no longer holds a dialog.
        assertNull(sheet.dialog)
    }
}
