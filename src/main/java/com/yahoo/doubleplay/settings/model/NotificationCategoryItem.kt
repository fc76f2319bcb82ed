/*
 * Carries one notification category for the settings screen and lets it cross Android component
 * boundaries as a Parcelable. writeToParcel and createFromParcel must keep the same field order,
 * or values land in the wrong fields.
 */
package com.yahoo.doubleplay.settings.model

import android.os.Parcel
import android.os.Parcelable

data class NotificationCategoryItem(
    val notificationTag: String,
    val title: String,
    val description: String,
    val unsubscribable: Boolean,
    val subscribed: Boolean,
    val order: Int,
    val id: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(notificationTag)
        out.writeString(title)
        out.writeString(description)
        // Booleans travel as ints, 1 for true and 0 for false; reading treats any nonzero value as
        // true.
        out.writeInt(if (unsubscribable) 1 else 0)
        out.writeInt(if (subscribed) 1 else 0)
        out.writeInt(order)
        out.writeString(id)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * unpacking looks up.
     */
    companion object CREATOR : Parcelable.Creator<NotificationCategoryItem> {
        override fun createFromParcel(parcel: Parcel): NotificationCategoryItem {
            // Reads mirror the write order exactly; each !! relies on every String having been
            // written non-null, as the constructor guarantees.
            return NotificationCategoryItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NotificationCategoryItem?> {
            return arrayOfNulls(size)
        }
    }
}
