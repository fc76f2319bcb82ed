/*
 * Holds the icon, the accessibility label and icon type 3 for a second social share entry of the
 * engagement bar, with defaults, made Parcelable through the parcelize plugin.
 */
package com.welnolio.android.videokit.ui.item

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.welnolio.android.videokit.DrawableIds
import com.welnolio.android.videokit.StringIds

import kotlinx.parcelize.Parcelize

/**
 * The constructor defaults make a bare TwitterShareItem() a complete item, and parcelize writes
 * all three ints.
 */
@Parcelize
data class TwitterShareItem(
    @DrawableRes override val iconDrawableRes: Int = DrawableIds.videokit_ic_twitter,
    @StringRes override val contentDescriptionStringRes: Int = StringIds.videokit_accessibility_label_share_link_twitter,
    override val iconType: Int = 3
) : EngagementBarItem
