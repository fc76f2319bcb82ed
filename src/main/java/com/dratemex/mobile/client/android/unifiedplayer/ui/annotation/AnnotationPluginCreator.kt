/*
 * Creator that Android uses to rebuild AnnotationPlugin from a Parcel through its Parcel
 * constructor, and to allocate arrays of nulls.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation

import android.os.Parcel
import android.os.Parcelable

class AnnotationPluginCreator : Parcelable.Creator<AnnotationPlugin> {
    override fun createFromParcel(parcel: Parcel): AnnotationPlugin {
        return AnnotationPlugin(parcel)
    }

    override fun newArray(size: Int): Array<AnnotationPlugin?> {
        return arrayOfNulls(size)
    }
}
