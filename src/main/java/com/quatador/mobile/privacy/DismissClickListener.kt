/*
 * Closes the given privacy settings fragment on every click of its view.
 */
package com.quatador.mobile.privacy

import android.view.View

internal class DismissClickListener(private val fragment: PrivacySettingsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.dismiss()
    }
}
