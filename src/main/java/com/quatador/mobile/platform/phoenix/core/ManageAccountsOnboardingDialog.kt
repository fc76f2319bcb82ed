/*
 * Shows a one-button alert that explains the manage accounts screen and passes its closing on to
 * an optional listener; the listener is a plain field, so a recreated fragment starts with it null
 * until the host sets it again.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** Explains the manage accounts screen the first time it opens; [dismissListener] hears it close. */
class ManageAccountsOnboardingDialog : DialogFragment() {
    @JvmField
    var dismissListener: DialogInterface.OnDismissListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.phoenix_manage_accounts_onboarding)
            .setPositiveButton(R.string.phoenix_ok, null)
            .create()

    /**
     * The positive button has no handler of its own, so tapping it only closes the dialog and ends
     * up here, after the fragment's own dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }
}
