/*
 * Marker type for player plugins; every implementation must be Parcelable.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.os.Parcelable

interface Plugin : Parcelable
