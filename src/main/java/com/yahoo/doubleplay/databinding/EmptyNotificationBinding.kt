/*
 * Inflates profile_notifications_empty and wraps its root, which is the binding's only view.
 */
package com.yahoo.doubleplay.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R

/** The notifications section's state when there are none (`profile_notifications_empty`). */
class EmptyNotificationBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * The view is inflated unattached and added to parent only when attachToParent is set. A
         * null parent with attachToParent true attaches nothing.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            EmptyNotificationBinding(inflater.inflate(R.layout.profile_notifications_empty, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
