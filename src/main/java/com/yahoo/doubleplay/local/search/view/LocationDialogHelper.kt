package com.yahoo.doubleplay.local.search.view

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment
import com.yahoo.doubleplay.common.ui.dialog.LocationDialogListener
import com.yahoo.mobile.client.android.yahoo.R

/** Makes the dialog that a location search shows when the location permission is refused. */
class LocationDialogHelperFactory {
    fun <F> create(fragment: F, title: String): LocationDialogHelper where F : Fragment, F : LocationDialogListener =
        LocationDialogHelper(fragment, title)
}

/**
 * Asks the user to allow location access in the app's settings; either answer puts the
 * search's detect-location control back.
 */
class LocationDialogHelper(private val fragment: Fragment, private val title: String) {
    private var dialog: AlertDialog? = null

    fun show() {
        val context = fragment.requireContext()
        val listener = fragment as LocationDialogListener
        dialog?.dismiss()
        dialog = AlertDialog.Builder(context)
            .setTitle(title.ifEmpty { context.getString(R.string.location_permission_title) })
            .setMessage(R.string.location_permission_message)
            .setPositiveButton(R.string.location_permission_settings) { _, _ ->
                listener.resetDetectLocationState()
                context.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                )
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> listener.resetDetectLocationState() }
            .show()
    }

    fun dispose() {
        dialog?.dismiss()
        dialog = null
    }
}
