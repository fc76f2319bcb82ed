/*
 * Inflates feature_flags with no parent and exposes its root together with the container that
 * hosts the flags fragment.
 */
package com.yahoo.doubleplay.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R

/** View binding of layout feature_flags: the toolbar above the flags fragment's container. */
class FeatureFlagsBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val flagsFragmentContainer: FragmentContainerView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FeatureFlagsBinding {
            // No parent is given, so the caller must attach the root. The cast throws
            // ClassCastException if the layout's root is another type.
            val root = inflater.inflate(R.layout.feature_flags, null, false) as LinearLayout
            return FeatureFlagsBinding(root, root.findViewById(R.id.flags_fragment_container))
        }
    }
}
