package com.welnolio.android.videokit.theme

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.welnolio.android.videokit.DrawableIds

/**
 * Icon drawable resource IDs for VideoKit UI components.
 */
data class VideoKitIconResIds(
    /**
     * The drawable resource ID for the share icon used in VideoKit.
     */
    @DrawableRes val shareIconResId: Int = DrawableIds.videokit_ic_share,

    /**
     * The drawable resource ID for the copy link icon used in VideoKit.
     */
    @DrawableRes val copyIconResId: Int = DrawableIds.videokit_ic_link

) : Parcelable {

    /**
     * Share icon is written first and copy icon second; createFromParcel depends on exactly this
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(shareIconResId)
        parcel.writeInt(copyIconResId)
    }

    /**
     * Only plain ints are written, so there are no special contents to flag.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * The creator object for [VideoKitIconResIds] parcelable instances.
         *
         * This field is required for the [Parcelable] interface to work with [Bundle] and [Intent]
         * transfer operations, allowing this class to be reconstructed from parcel data when passed
         * between components.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VideoKitIconResIds> = IconResIdsCreator()
    }

    /**
     * Implementation of [Parcelable.Creator] for [VideoKitIconResIds].
     *
     * This internal class handles the reconstruction of [VideoKitIconResIds] instances from
     * [Parcel] objects and provides array creation for bulk operations.
     */
    private class IconResIdsCreator : Parcelable.Creator<VideoKitIconResIds> {
        /**
         * Creates a new [VideoKitIconResIds] instance from a [Parcel].
         *
         * Reads the icon resource IDs from the parcel in the same order they were written:
         * shareIconResId, copyIconResId.
         *
         * @param parcel The parcel containing the serialized icon resource IDs.
         * @return A new [VideoKitIconResIds] instance with values read from the parcel.
         */
        override fun createFromParcel(parcel: Parcel): VideoKitIconResIds {
            // Both reads are positional: the first int becomes shareIconResId and the second
            // copyIconResId, so the drawable defaults only apply on direct construction, never
            // after unparceling.
            return VideoKitIconResIds(
                parcel.readInt(),
                parcel.readInt()
            )
        }

        /**
         * Creates an array of [VideoKitIconResIds] instances.
         *
         * This method is used for bulk operations with [Parcelable] objects.
         *
         * @param size The size of the array to create.
         * @return An array of the specified size, initially populated with nulls.
         */
        override fun newArray(size: Int): Array<out VideoKitIconResIds?> {
            // Entries stay null until the framework fills them.
            return arrayOfNulls(size)
        }
    }
}
