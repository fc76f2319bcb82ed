/*
 * Inflates profile_notifications_error and wraps its root, the only view this binding exposes.
 */
package com.yahoo.doubleplay.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R

/** The notifications section's state when they could not be loaded (`profile_notifications_error`). */
class ErrorNotificationBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates without attaching, then adds the view to parent only when attachToParent is
         * true. With a null parent, nothing is added.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ErrorNotificationBinding(
                inflater.inflate(R.layout.profile_notifications_error, parent, false)
                    .also { if (attachToParent) parent?.addView(it) }
            )
    }
}
