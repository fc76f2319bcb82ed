/*
 * Wraps the inflated profile_history_error layout as a ViewBinding; its only view is the root,
 * which inflate creates and can attach to a parent.
 */
package com.yahoo.doubleplay.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R

/** The reading history's state when it could not be loaded (`profile_history_error`). */
class HistoryErrorStateBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HistoryErrorStateBinding {
            // Passing false keeps the inflater from attaching, yet the parent still supplies the
            // layout params for the root.
            val root = inflater.inflate(R.layout.profile_history_error, parent, false)
            // The view is attached here only on request; with a null parent it stays detached
            // whatever the flag says.
            if (attachToParent) parent?.addView(root)
            return HistoryErrorStateBinding(root)
        }
    }
}
