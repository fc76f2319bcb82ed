/*
 * Carries optional colors for vote-up and vote-down buttons in their selected and unselected
 * states, and writes them to a Parcel. Each color is stored as a 1/0 presence flag followed, when
 * present, by the UIColor's own fields written inline in the same parcel. Reading and writing must
 * use the same field order: up selected, up unselected, down selected, down unselected.
 */
package landaZo.common.options.theme

import android.os.Parcel
import android.os.Parcelable

data class LandaZoTheme(
    val voteUpSelectedColor: UIColor? = null,
    val voteUpUnselectedColor: UIColor? = null,
    val voteDownSelectedColor: UIColor? = null,
    val voteDownUnselectedColor: UIColor? = null
): Parcelable {
    /**
     * UIColor.createFromParcel reads exactly the ints that UIColor.writeToParcel wrote. That
     * leaves the parcel positioned at the next presence flag, so swapping or skipping a field
     * would misread every field after it.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else UIColor.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else UIColor.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else UIColor.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else UIColor.createFromParcel(parcel))


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        voteUpSelectedColor?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: kotlin.run { parcel.writeInt(0) }

        voteUpUnselectedColor?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: kotlin.run { parcel.writeInt(0) }

        voteDownSelectedColor?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: kotlin.run { parcel.writeInt(0) }

        voteDownUnselectedColor?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: kotlin.run { parcel.writeInt(0) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LandaZoTheme> {
        override fun createFromParcel(parcel: Parcel): LandaZoTheme = LandaZoTheme(parcel)

        override fun newArray(size: Int): Array<LandaZoTheme?> = arrayOfNulls(size)
    }
}
