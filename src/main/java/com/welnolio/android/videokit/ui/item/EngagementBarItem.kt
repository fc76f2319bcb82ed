/*
 * Defines the Parcelable contract that every engagement bar item meets: an icon drawable, its
 * accessibility label and a numeric icon type.
 */
package com.welnolio.android.videokit.ui.item

import android.os.Parcelable

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

interface EngagementBarItem : Parcelable {
    @get:DrawableRes
    val iconDrawableRes: Int

    @get:StringRes
    val contentDescriptionStringRes: Int

    /**
     * The items shown here use 0 to 3, one distinct value each.
     */
    val iconType: Int
}
