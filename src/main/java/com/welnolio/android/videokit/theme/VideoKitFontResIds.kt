package com.welnolio.android.videokit.theme

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.FontRes

/**
 * Font resource IDs used for VideoKit typography.
 */
data class VideoKitFontResIds(
    /**
     * The resource ID for the regular (normal) weight of the "Standard" font family.
     */
    @FontRes
    val standardRegular: Int = 0,

    /**
     * The resource ID for the bold (heavy) weight of the "Standard" font family.
     */
    @FontRes
    val standardBold: Int = 0,

    /**
     * The resource ID for the black (extra-heavy) weight of the "Standard" font family.
     */
    @FontRes
    val standardBlack: Int = 0,

    /**
     * The resource ID for the regular (normal) weight of the "Condensed" font family.
     */
    @FontRes
    val condensedRegular: Int = 0,

    /**
     * The resource ID for the bold (heavy) weight of the "Condensed" font family.
     */
    @FontRes
    val condensedBold: Int = 0,

    /**
     * The resource ID for the black (extra-heavy) weight of the "Condensed" font family.
     */
    @FontRes
    val condensedBlack: Int = 0
) : Parcelable {

    /**
     * Field order here is the wire format: createFromParcel reads six ints positionally, so
     * adding, removing or reordering a field must change both sides together or values land in the
     * wrong slots.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(standardRegular)
        parcel.writeInt(standardBold)
        parcel.writeInt(standardBlack)
        parcel.writeInt(condensedRegular)
        parcel.writeInt(condensedBold)
        parcel.writeInt(condensedBlack)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * The creator object for [VideoKitFontResIds] parcelable instances.
         *
         * This field is required for the [Parcelable] interface to work with [Bundle] and [Intent]
         * transfer operations, allowing this class to be reconstructed from parcel data when passed
         * between components.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VideoKitFontResIds> = FontResIdsCreator()
    }

    /**
     * Implementation of [Parcelable.Creator] for [VideoKitFontResIds].
     *
     * This class handles the reconstruction of [VideoKitFontResIds] instances from
     * [Parcel] objects and provides array creation for bulk operations.
     */
    class FontResIdsCreator : Parcelable.Creator<VideoKitFontResIds> {
        /**
         * Creates a new [VideoKitFontResIds] instance from a [Parcel].
         *
         * Reads the resource IDs from the parcel in the same order they were written:
         * standardRegular, standardBold, standardBlack, condensedRegular, condensedBold,
         * condensedBlack.
         *
         * @param parcel The parcel containing the serialized font resource IDs.
         * @return A new [VideoKitFontResIds] instance with values read from the parcel.
         */
        override fun createFromParcel(parcel: Parcel): VideoKitFontResIds {
            // Arguments map by position to the constructor, matching the write order
            // standardRegular through condensedBlack; a default of 0 round-trips as 0.
            return VideoKitFontResIds(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        /**
         * Creates an array of [VideoKitFontResIds] instances.
         *
         * This method is used for bulk operations with [Parcelable] objects.
         *
         * @param size The size of the array to create.
         * @return An array of the specified size, initially populated with nulls.
         */
        override fun newArray(size: Int): Array<out VideoKitFontResIds?> {
            // Elements start null; the framework fills them in as it reads each entry.
            return arrayOfNulls(size)
        }
    }
}
