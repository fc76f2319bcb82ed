package com.quatador.mobile.platform.phoenix.core

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Tells the user which account the app signed in with on its own ("displayUsername" argument);
 * it closes by itself after the time given to [showWithDelay].
 */
class SignInPromptDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.phoenix_auto_sign_in_prompt, arguments?.getString("displayUsername")))
            .setPositiveButton(android.R.string.ok, null)
            .create()

    /** Shows the prompt now and dismisses it once [displayTimeMillis] have passed. */
    fun showWithDelay(fragmentManager: FragmentManager, displayTimeMillis: Long) {
        show(fragmentManager, TAG)
        Handler(Looper.getMainLooper()).postDelayed({ if (isAdded) dismissAllowingStateLoss() }, displayTimeMillis)
    }

    companion object {
        const val TAG = "phoenix_auto_sign_in_prompt"
    }
}
