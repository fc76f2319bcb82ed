/*
 * Names the Canvass screens and makes each constant Parcelable by storing its name string, which
 * createFromParcel turns back into the constant with enumValueOf.
 */
package com.yahoo.canvass.stream.ui.view.enums

import android.os.Parcel
import android.os.Parcelable

/**
 * Specifies the Screen Name to identify the screen from Canvass
 */
enum class ScreenName: Parcelable{
    COMMENTS, REPLIES, USER_PROFILE, TRENDING_TAG_COMMENTS, DEEPLINK, REPLY_DEEPLINK, USER_HISTORY;
    class ParcelCreator : Parcelable.Creator<ScreenName> {
        override fun createFromParcel(`in`: Parcel): ScreenName {
            return enumValueOf(`in`.readString()!!)
        }

        override fun newArray(size: Int): Array<ScreenName?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Stores the name, not the ordinal, so inserting constants does not change how parcels read
     * back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ScreenName> = ParcelCreator()
    }
}
