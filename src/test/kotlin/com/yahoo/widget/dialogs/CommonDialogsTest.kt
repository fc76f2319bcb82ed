/*
 * Shows the app's generic dialog fragments on a bare FragmentActivity under Robolectric, presses
 * their buttons or rows, and checks the labels shown and the callbacks received. show commits the
 * fragment and drains the main looper before the dialog is read, and click drains it again after a
 * press, so listener calls have landed before any assertion. One shared recorder turns callbacks
 * into strings in a list, so a test can check the order of results across several dialogs. The
 * title-message-items dialog is read through requireView rather than as an AlertDialog.
 */
package com.yahoo.widget.dialogs

import android.app.Application
import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.homerun.fragment.GenericTitleMessageItemsDialogFragment
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommonDialogsTest {
    /**
     * Created on first use and set up through resume, so fragments can be committed to its
     * fragment manager.
     */
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }
    /**
     * JUnit makes a new test instance for each test, so this list starts empty in every test and
     * only collects across dialogs within one test.
     */
    private val picked = mutableListOf<String>()
    private val recorder = object : BaseDialogFragment.ItemPickerListener {
        override fun onItemPicked(index: Int) { picked.add("picked $index") }
        override fun onCancel() { picked.add("cancel") }
    }

    /**
     * executePendingTransactions adds the fragment at once instead of on a later loop pass. The
     * cast throws if a fragment builds anything other than an AlertDialog.
     */
    private fun show(fragment: DialogFragment): AlertDialog {
        fragment.show(activity.supportFragmentManager, "dialog")
        activity.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment.dialog as AlertDialog
    }

    /**
     * Idling after the click lets any work the dialog posts to the main looper reach the listeners
     * before the caller asserts.
     */
    private fun click(dialog: AlertDialog, which: Int) {
        dialog.getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The !! fails the test if the dialog has no message view.
     */
    private fun message(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun confirmationAndNotificationReportTheirButtonCodes() {
        // A local factory, because each showing needs a new fragment with the same arguments.
        fun confirm() = GenericConfirmationDialogFragment().apply {
            arguments = Bundle().apply {
                putString("argsTitle", "Delete story?")
                putString("argsMessage", "It leaves your saved list.")
                // A blank label is shown as "OK", as checked below.
                putString("posBtnTxt", "  ")
                putString("negBtnTxt", "Keep")
            }
            setListener(recorder)
        }
        var dialog = show(confirm())
        assertEquals("It leaves your saved list.", message(dialog))
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        assertEquals("Keep", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        // The negative button reports index 0 and the positive index 1, not the DialogInterface
        // button constants.
        click(dialog, DialogInterface.BUTTON_NEGATIVE)
        assertEquals(listOf("picked 0"), picked)

        dialog = show(confirm())
        click(dialog, DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf("picked 0", "picked 1"), picked)

        val notify = GenericNotificationDialogFragment().apply {
            arguments = Bundle().apply { putString("argsMessage", "Saved.") }
            setListener(recorder)
        }
        dialog = show(notify)
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        // The notification shows a single button, and its click is recorded as "picked 2".
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        click(dialog, DialogInterface.BUTTON_POSITIVE)
        assertEquals("picked 2", picked.last())
    }

    @Test
    fun yesNoCancelDialogTellsItsCallbackWhichButton() {
        val calls = mutableListOf<String>()
        val fragment = GenericConfirmationWithNeutralButtonDialogFragment().apply {
            arguments = Bundle().apply { putString("argsTitle", "Save changes?"); putString("posBtnTxt", "Save") }
            callback = object : DialogCallback {
                override fun onPositiveButtonClicked() { calls.add("yes") }
                override fun onNeutralButtonClicked() { calls.add("no") }
                override fun onNegativeButtonClicked() { calls.add("cancel") }
            }
        }
        val dialog = show(fragment)
        assertEquals("Save", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        // Labels that are not given come from the platform's own "No" and "Cancel" strings.
        assertEquals(activity.getString(android.R.string.no), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).text.toString())
        assertEquals(activity.getString(android.R.string.cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        click(dialog, DialogInterface.BUTTON_NEUTRAL)
        assertEquals(listOf("no"), calls)
    }

    @Test
    fun itemsPickerReportsTheCheckedChoiceFlipsCheckedItemsAndHandsOnCancel() {
        val single = GenericItemsPickerDialogFragment().apply {
            arguments = Bundle().apply {
                putString("argsTitle", "Text size")
                putStringArray("argsChoiceItems", arrayOf("Small", "Medium", "Large"))
                putBoolean("argsIsSingleChoice", true)
                putInt("argsCheckedItem", 1)
            }
            setListener(recorder)
        }
        var dialog = show(single)
        // Tapping the third row only moves the check, and the positive button then reports that
        // row: the list holds exactly one entry afterwards.
        dialog.listView.performItemClick(null, 2, 2)
        click(dialog, DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf("picked 2"), picked)

        val states = booleanArrayOf(true, false)
        val checked = GenericItemsPickerDialogFragment().apply {
            arguments = Bundle().apply {
                putStringArray("argsChoiceItems", arrayOf("News", "Sports"))
                // Giving a state array instead of the single-choice flag makes each row checkable,
                // starting from these states.
                putBooleanArray("argsChoiceItemsState", states)
            }
            setListener(recorder)
        }
        dialog = show(checked)
        val row = dialog.listView.adapter.getView(0, null, dialog.listView) as CheckedTextView
        assertEquals("News", row.text.toString())
        assertTrue(row.isChecked)
        // In this mode a tap is reported at once, and the fragment flips the array it was given,
        // so the test's own states[1] becomes true.
        dialog.listView.performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("picked 1", picked.last())
        assertTrue(states[1])

        var cancelled = false
        val plain = GenericItemsPickerDialogFragment().apply {
            arguments = Bundle().apply { putStringArray("argsChoiceItems", arrayOf("Share", "Save")) }
            setListener(recorder)
            // Cancelling goes to this listener only: the recorder gets no "cancel" entry, so its
            // last entry stays "picked 1".
            cancelListener = CancelListener { cancelled = true }
        }
        dialog = show(plain)
        dialog.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(cancelled)
        assertEquals("picked 1", picked.last())
    }

    @Test
    fun titleMessageItemsDialogListsItsItemsAndReportsTheTappedOne() {
        val fragment = GenericTitleMessageItemsDialogFragment.newInstance("Report", "Why?", arrayOf("Spam", "Offensive"))
        var selected = -1
        fragment.setListener { selected = it }
        fragment.show(activity.supportFragmentManager, "items")
        activity.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()

        val root = fragment.requireView()
        assertEquals("Report", root.findViewById<TextView>(R.id.title_textview).text.toString())
        assertEquals("Why?", root.findViewById<TextView>(R.id.message_textview).text.toString())
        val buttons = root.findViewById<LinearLayout>(R.id.item_container).let { c -> (0 until c.childCount).map { c.getChildAt(it) }.filterIsInstance<Button>() }
        assertEquals(listOf("Spam", "Offensive"), buttons.map { it.text.toString() })
        // Tapping a button reports its index and dismisses the fragment, so it is no longer added.
        buttons[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, selected)
        assertFalse(fragment.isAdded)
    }

    @Test
    fun titleMessageItemsDialogShownAgainListsEachItemOnce() {
        val fragment = GenericTitleMessageItemsDialogFragment.newInstance("Report", "Why?", arrayOf("Spam", "Offensive"))
        // The same fragment is shown twice, and each showing must hold two buttons, so the item
        // buttons are not added again when the view is rebuilt. dismissNow removes the fragment at
        // once, so the next show can add it again.
        repeat(2) {
            fragment.show(activity.supportFragmentManager, "items")
            activity.supportFragmentManager.executePendingTransactions()
            shadowOf(Looper.getMainLooper()).idle()
            val items = fragment.requireView().findViewById<LinearLayout>(R.id.item_container)
            val buttons = (0 until items.childCount).map { items.getChildAt(it) }.filterIsInstance<Button>()
            assertEquals(listOf("Spam", "Offensive"), buttons.map { it.text.toString() })
            fragment.dismissNow()
        }
    }
}
