/*
 * Holds one profile header row and lazily loads a notification-dot badge drawable, resolved
 * against the context of the binding's root view.
 */
package com.yahoo.doubleplay.profile.view.viewholders

import androidx.appcompat.content.res.AppCompatResources
import bindings.ProfileItemHeaderBinding
import com.yahoo.doubleplay.stream.ui.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.yahoo.R
import profileitems.ProfileHeaderItem
import streamactions.StreamActionHandler

/**
 * View holder for profile item view header.
 */
class ProfileItemHeaderViewHolder(
    private val binding: ProfileItemHeaderBinding,
    actionHandler: StreamActionHandler
) : BaseViewHolder<ProfileHeaderItem, ProfileItemHeaderBinding, StreamActionHandler>(
    binding,
    actionHandler
) {
    /**
     * Loaded on first access and cached for the life of this holder; the result is nullable,
     * because AppCompatResources.getDrawable can return null.
     */
    private val drawable by lazy {
        AppCompatResources.getDrawable(
            binding.root.context,
            R.drawable.notification_dot_badge
        )
    }

    companion object
}
