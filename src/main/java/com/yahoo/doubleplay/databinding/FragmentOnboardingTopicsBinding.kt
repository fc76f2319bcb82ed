/*
 * Inflates fragment_onboarding_topics and looks up its error text, the view around the lists, the
 * topic and publisher grids, and the done button inside the new root.
 */
package com.yahoo.doubleplay.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.yahoo.doubleplay.onboarding.presentation.view.custom.WrapGridView
import com.yahoo.mobile.client.android.yahoo.R

/** View binding of layout fragment_onboarding_topics: the topic and publisher grids, the error and the done button. */
class FragmentOnboardingTopicsBinding private constructor(
    private val rootView: View,
    @JvmField val onboardingTopicsError: TextView,
    @JvmField val onboardingTopicsLists: View,
    @JvmField val onboardingTopicsGrid: WrapGridView,
    @JvmField val onboardingPublishersGrid: WrapGridView,
    @JvmField val onboardingTopicsDone: Button
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentOnboardingTopicsBinding {
            val root = inflater.inflate(R.layout.fragment_onboarding_topics, parent, false)
            // The view is inflated unattached and added to parent only when asked; with a null
            // parent nothing is attached.
            if (attachToParent) parent?.addView(root)
            // Every view is found by id within this root; the lists view is typed as a plain View,
            // so only View members are available on it.
            return FragmentOnboardingTopicsBinding(
                root,
                root.findViewById(R.id.onboarding_topics_error),
                root.findViewById(R.id.onboarding_topics_lists),
                root.findViewById(R.id.onboarding_topics_grid),
                root.findViewById(R.id.onboarding_publishers_grid),
                root.findViewById(R.id.onboarding_topics_done)
            )
        }
    }
}
