/*
 * Inflates fragment_push_notification_settings, whose root must be a FrameLayout, and looks up the
 * category list and the empty state container inside it.
 */
package com.yahoo.doubleplay.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R

/** View binding of layout fragment_push_notification_settings: the categories and the empty state. */
class FragmentPushNotificationSettingsBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val notificationCategories: RecyclerView,
    @JvmField val emptyStateContainer: FrameLayout
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPushNotificationSettingsBinding {
            // The cast throws ClassCastException if the layout's root is not a FrameLayout.
            val root = inflater.inflate(R.layout.fragment_push_notification_settings, parent, false) as FrameLayout
            // The root is added to parent by hand, and only when attachToParent is true and parent
            // is not null.
            if (attachToParent) parent?.addView(root)
            return FragmentPushNotificationSettingsBinding(
                root, root.findViewById(R.id.notification_categories), root.findViewById(R.id.empty_state_container)
            )
        }
    }
}
