/*
 * Parcelable pair of player height and width, as Long values.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class PlayerDimensions(val height: Long, val width: Long) : Parcelable
