package com.yahoo.doubleplay.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R

/** The notifications section's state while notifications are off, with a button that turns them on (`profile_notifications_disabled`). */
class DisabledNotificationBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    val turnOnNotificationButton: View = rootView.findViewById(R.id.turn_on_notification_button)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DisabledNotificationBinding(inflater.inflate(R.layout.profile_notifications_disabled, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
