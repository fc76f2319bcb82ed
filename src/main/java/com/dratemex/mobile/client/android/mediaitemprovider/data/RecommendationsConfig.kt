/*
 * Marker type: any recommendations config only needs to be Parcelable.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import android.os.Parcelable

interface RecommendationsConfig : Parcelable
