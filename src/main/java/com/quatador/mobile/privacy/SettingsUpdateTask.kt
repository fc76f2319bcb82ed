/*
 * For kind 0, reverses what PrivacyLinkClickListener sets on a row click: the view it made VISIBLE
 * is hidden and the ListView is re-enabled. It then dismisses the dialog and shows the error
 * dialog; any other kind only shows the error dialog.
 */
package com.quatador.mobile.privacy

import android.view.View
import android.widget.ListView
import android.widget.ProgressBar

/**
 * Runnable that updates the UI of the settings fragment.
 */
class SettingsUpdateTask : Runnable {
    val kind: Int
    val fragment: PrivacySettingsFragment

    constructor(fragment: PrivacySettingsFragment, kind: Int) {
        this.kind = kind
        this.fragment = fragment
    }

    override fun run() {
        when (kind) {
            0 -> {
                val fragment = fragment

                (fragment.binding!!.c_2 as ProgressBar).visibility = View.GONE
                (fragment.binding!!.b_4 as ListView).isEnabled = true
                fragment.dismissDialog()

                PrivacySettingsFragment.showErrorDialog(fragment, false)
            }

            else -> PrivacySettingsFragment.showErrorDialog(fragment, false)
        }
    }
}
