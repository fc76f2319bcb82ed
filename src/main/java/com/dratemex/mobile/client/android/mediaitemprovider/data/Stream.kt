/*
 * Marker type: a stream needs only to be Parcelable here.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import android.os.Parcelable

interface Stream : Parcelable
