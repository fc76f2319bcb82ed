/*
 * Holds the icon, the accessibility label and icon type 2 for a social share entry of the
 * engagement bar, with defaults, made Parcelable through the parcelize plugin.
 */
package com.welnolio.android.videokit.ui.item

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.welnolio.android.videokit.DrawableIds
import com.welnolio.android.videokit.StringIds

import kotlinx.parcelize.Parcelize

/**
 * Any field can be overridden, but a different drawable still keeps icon type 2 unless that is
 * passed as well.
 */
@Parcelize
data class FacebookShareItem(
    @DrawableRes override val iconDrawableRes: Int = DrawableIds.videokit_ic_facebook,
    @StringRes override val contentDescriptionStringRes: Int = StringIds.videokit_accessibility_label_share_link_facebook,
    override val iconType: Int = 2
) : EngagementBarItem
