/*
 * Holds the icon, the accessibility label and icon type 1 for the copy-link entry of the
 * engagement bar, all with defaults, and becomes Parcelable through the parcelize plugin.
 */
package com.welnolio.android.videokit.ui.item

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.welnolio.android.videokit.DrawableIds
import com.welnolio.android.videokit.StringIds

import kotlinx.parcelize.Parcelize

/**
 * Data class equality compares all three fields, so two instances built with the defaults are
 * equal.
 */
@Parcelize
data class CopyLinkItem(
    @DrawableRes override val iconDrawableRes: Int = DrawableIds.videokit_ic_link,
    @StringRes override val contentDescriptionStringRes: Int = StringIds.videokit_accessibility_label_copy_link,
    override val iconType: Int = 1
) : EngagementBarItem
