/*
 * Wraps the inflated profile_history_empty layout as a ViewBinding, so callers hold its root view;
 * inflate builds it from a LayoutInflater.
 */
package com.yahoo.doubleplay.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R

/** The reading history's state when it holds nothing (`profile_history_empty`). */
class HistoryEmptyStateBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates without attaching, so the view still gets layout params from the parent. When
         * attachToParent is set it is then added by hand; a null parent leaves it detached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            HistoryEmptyStateBinding(inflater.inflate(R.layout.profile_history_empty, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
