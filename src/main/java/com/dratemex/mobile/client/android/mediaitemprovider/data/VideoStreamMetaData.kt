/*
 * Marker type requiring only that video stream metadata be Parcelable.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import android.os.Parcelable

interface VideoStreamMetaData : Parcelable
