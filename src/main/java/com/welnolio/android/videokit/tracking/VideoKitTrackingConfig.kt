package com.welnolio.android.videokit.tracking

import android.os.Parcel
import android.os.Parcelable

class VideoKitTrackingConfig(

    /**
     * The section identifier for tracking purposes.
     */
    val pSec: String = "",

    /**
     * The sub-section identifier for tracking purposes.
     */
    val pSubSec: String = ""
) : Parcelable {

    /**
     * pSec is written before pSubSec; the creator reads them back in that order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pSec)
        parcel.writeString(pSubSec)
    }

    /**
     * Only strings are written, so there are no special contents to flag.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * The creator object for [VideoKitTrackingConfig] parcelable instances.
         *
         * This field is required for the [Parcelable] interface to work with [Bundle] and [Intent]
         * transfer operations, allowing this class to be reconstructed from parcel data when passed
         * between components.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VideoKitTrackingConfig> = TrackingConfigCreator()
    }

    /**
     * Implementation of [Parcelable.Creator] for [VideoKitTrackingConfig].
     *
     * This internal class handles the reconstruction of [VideoKitTrackingConfig] instances from
     * [Parcel] objects and provides array creation for bulk operations.
     */
    private class TrackingConfigCreator : Parcelable.Creator<VideoKitTrackingConfig> {
        /**
         * Creates a new [VideoKitTrackingConfig] instance from a [Parcel].
         *
         * Reads the tracking identifiers from the parcel in the same order they were written:
         * pSec, pSubSec.
         *
         * @param parcel The parcel containing the serialized tracking configuration data.
         * @return A new [VideoKitTrackingConfig] instance with values read from the parcel.
         */
        override fun createFromParcel(parcel: Parcel): VideoKitTrackingConfig {
            // The !! asserts neither string came back null; writeToParcel always receives non-null
            // values since both properties are non-nullable, so a null here means the parcel was
            // not written by this class and reading throws.
            return VideoKitTrackingConfig(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * Creates an array of [VideoKitTrackingConfig] instances.
         *
         * This method is used for bulk operations with [Parcelable] objects.
         *
         * @param size The size of the array to create.
         * @return An array of the specified size, initially populated with nulls.
         */
        override fun newArray(size: Int): Array<out VideoKitTrackingConfig?> {
            // Elements stay null until the framework fills them.
            return arrayOfNulls(size)
        }
    }
}
