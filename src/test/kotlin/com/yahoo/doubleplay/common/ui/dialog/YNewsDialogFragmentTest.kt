/*
 * Shows the dialog fragment three times in a real activity lifecycle, once per button. Each pass
 * checks what the dialog displays and that a click on that button removes it from the fragment
 * manager. The argument keys are plain string literals here, so they must match the keys the
 * fragment reads. The activity is torn down in a finally block so that a failure leaves no live
 * activity behind.
 */
package com.yahoo.doubleplay.common.ui.dialog

import android.app.Application
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class YNewsDialogFragmentTest {

    /** The dialog shows the message and button labels its arguments name; each of its three buttons closes it. */
    @Test
    fun dialogShowsItsArgumentsAndEachButtonClosesIt() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup, so the activity and its dialogs are created with an
        // AppCompat theme.
        val activity = controller.get().apply { setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar) }
        controller.setup()
        try {
            for (button in listOf(R.id.ynews_dialog_primary_button, R.id.ynews_dialog_secondary_button, R.id.ynews_dialog_close_button)) {
                // A fresh fragment is made for each button, so every pass starts from a dialog
                // that has not been dismissed.
                val dialog = YNewsDialogFragment().apply {
                    arguments = Bundle().apply {
                        putInt("YNewsDialogFragmentarg_message", R.string.vibe_creation_privacy_private_description)
                        putInt("YNewsDialogFragmentarg_positive_button_label", R.string.vibe_creation_privacy_public_title)
                        putInt("YNewsDialogFragmentarg_negative_button_label", R.string.vibe_creation_privacy_closed_title)
                    }
                }
                dialog.show(activity.supportFragmentManager, "dialog")
                // Runs the show transaction at once, so that requireView has a view to return.
                activity.supportFragmentManager.executePendingTransactions()
                val view = dialog.requireView()
                assertEquals(activity.getString(R.string.vibe_creation_privacy_private_description), view.findViewById<TextView>(R.id.ynews_dialog_message).text.toString())
                assertEquals(activity.getString(R.string.vibe_creation_privacy_public_title), view.findViewById<TextView>(R.id.ynews_dialog_primary_button).text.toString())
                assertEquals(activity.getString(R.string.vibe_creation_privacy_closed_title), view.findViewById<TextView>(R.id.ynews_dialog_secondary_button).text.toString())
                view.findViewById<TextView>(button).performClick()
                // Dismissal is processed through the main looper; idling it lets the removal
                // finish before the tag lookup.
                shadowOf(Looper.getMainLooper()).idle()
                assertNull(activity.supportFragmentManager.findFragmentByTag("dialog"))
            }
        } finally {
            controller.pause().stop().destroy()
        }
    }
}
