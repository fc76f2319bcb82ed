/*
 * Builds an error dialog from a shared custom layout. The title view is hidden, the message view
 * shows errorMsg, and the single button, labelled with the close string, passes its clicks to the
 * given listener.
 */
package com.quatador.mobile.privacy

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quatador.mobile.privacy.links.PrivacyLinkIds
import com.quatador.mobile.privacy.links.PrivacyLinkLayouts
import com.quatador.mobile.privacy.links.PrivacyLinkStrings

/** Single-button modal dialog showing an error message. */
internal class OneButtonDialog(
    activity: FragmentActivity,
    errorMsg: String,
    clickListener: DialogInterface.OnClickListener
) : Dialog(activity) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(PrivacyLinkLayouts.privacy_custom_dialog_one_button)
        findViewById<View>(PrivacyLinkIds.privacy_custom_dialog_title).visibility = View.GONE
        // A transparent window background leaves only the layout's own drawing visible.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        findViewById<TextView>(PrivacyLinkIds.privacy_custom_dialog_message).text = errorMsg
        findViewById<Button>(PrivacyLinkIds.privacy_custom_dialog_button).apply {
            text = context.resources.getString(PrivacyLinkStrings.privacy_settings_close)
            // Clicks report BUTTON_NEGATIVE along with this dialog. Nothing here dismisses the
            // dialog, so closing it is up to the listener.
            setOnClickListener { clickListener.onClick(this@OneButtonDialog, DialogInterface.BUTTON_NEGATIVE) }
        }
        // Back presses and outside touches are both disabled, so the button is the only way out
        // this class provides.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
