package com.yahoo.canvass.userprofile.enums

import android.os.Parcel
import android.os.Parcelable

/**
 * A class listing enum types for activity stream type
 */
enum class ActivityStreamType(val value: String) : Parcelable {
    // Activity stream of the target user
    USER_ACTIVITY("userActivity"),
    // Activity stream of a user that the target user is following
    FOLLOWING_ACTIVITY("followingActivity");

    /**
     * Writes the constant name, not value, so reading back must use valueOf on the name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(name)

    override fun describeContents(): Int = 0

    companion object {
        /**
         * A class to create instance of [ActivityStreamType] from [Parcel]
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityStreamType> = ActivityStreamTypeCreator()
    }

    /**
     * A class to implement the creation methods for [ActivityStreamType] from [Parcel]
     */
    internal class ActivityStreamTypeCreator : Parcelable.Creator<ActivityStreamType> {
        /**
         * The string read must be a constant name written by writeToParcel; a null or unknown name
         * throws.
         */
        override fun createFromParcel(parcel: Parcel): ActivityStreamType
                = ActivityStreamType.valueOf(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<ActivityStreamType>(size)
    }
}
