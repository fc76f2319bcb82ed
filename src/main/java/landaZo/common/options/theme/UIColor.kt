/*
 * Pairs a light-mode color with a dark-mode color, and either may be absent. Callers pick one by
 * mode. Both values are parceled as a 1/0 flag followed by the int, so a color with both values
 * set takes four ints and an empty one takes two.
 */
package landaZo.common.options.theme

import android.os.Parcel
import android.os.Parcelable

data class UIColor(
        var lightColor: Int? = null,
        var darkColor: Int? = null
): Parcelable {

        /**
         * Returns null when the chosen mode's value is unset, with no fallback to the other mode.
         */
        fun getColor(isDarkMode: Boolean): Int? {
                return if (isDarkMode) darkColor else lightColor
        }

        constructor(parcel: Parcel) : this(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt())

        /**
         * The fields are vars, so the parcel holds whatever values are set at the moment of
         * writing.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {

                lightColor?.let {
                        parcel.writeInt(1)
                        parcel.writeInt(it)
                } ?: kotlin.run { parcel.writeInt(0) }

                darkColor?.let {
                        parcel.writeInt(1)
                        parcel.writeInt(it)
                } ?: kotlin.run { parcel.writeInt(0) }
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<UIColor> {
                override fun createFromParcel(parcel: Parcel): UIColor = UIColor(parcel)

                override fun newArray(size: Int): Array<UIColor?> = arrayOfNulls(size)
        }

}
