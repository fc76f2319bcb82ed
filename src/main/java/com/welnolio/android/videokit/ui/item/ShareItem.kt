/*
 * Holds the icon, the accessibility label and icon type 0 for the generic share entry of the
 * engagement bar, with defaults, made Parcelable through the parcelize plugin.
 */
package com.welnolio.android.videokit.ui.item

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.welnolio.android.videokit.DrawableIds
import com.welnolio.android.videokit.StringIds

import kotlinx.parcelize.Parcelize

/**
 * Icon type 0 sets this item apart from the copy-link item (1) and the two social items (2 and 3).
 */
@Parcelize
data class ShareItem(
    @DrawableRes override val iconDrawableRes: Int = DrawableIds.videokit_ic_share_finance,
    @StringRes override val contentDescriptionStringRes: Int = StringIds.videokit_accessibility_label_share_link,
    override val iconType: Int = 0
) : EngagementBarItem
