package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import android.os.Parcelable

/**
 * Marker interface for ad event mediators.
 */
interface AdEventMediatorI : Parcelable
