/*
 * Fragment lifecycle callback that sets FLAG_SECURE on a DialogFragment's dialog window when the
 * fragment starts, but only if its class name matches a prefix in ScreenSecurityExemptions.
 */
package com.yahoo.ynews.nativescreensecurity

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Applies FLAG_SECURE to the dialog windows of listed DialogFragments.
 */
internal class DialogSecurityCallbacks : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        if (f is DialogFragment &&
            ScreenSecurityExemptions.isExemptClass(f.javaClass.name)
        ) {
            // A dialog or window that is still null here is logged by applySecureFlag as "no
            // window"; no later retry is made.
            SecureWindowCallbacks.applySecureFlag(
                f.dialog?.window,
                "dialog ${f.javaClass.name}",
            )
        }
    }
}
