/*
 * Holds optional color and font choices for comment action buttons and flattens them into a Parcel
 * so they can pass between Android components. The Parcel constructor and writeToParcel must agree
 * on order. Each field is written as a presence flag, 1 or 0, followed by the enum constant's name
 * only when the flag is 1.
 */
package landaZo.common.options.customizations

import android.os.Parcel
import android.os.Parcelable

data class CommentActionsCustomizations(
    val commentActionsButtonsColor: CommentActionsButtonsColor? = null,
    val commentActionsButtonsFont: CommentActionsButtonsFont? = null
) : Parcelable {
    /**
     * Reads color then font, the order they were written. valueOf throws if a stored name matches
     * no current constant.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else CommentActionsButtonsColor.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else CommentActionsButtonsFont.valueOf(parcel.readString()!!))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        commentActionsButtonsColor?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: kotlin.run { parcel.writeInt(0) }

        commentActionsButtonsFont?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: kotlin.run { parcel.writeInt(0) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CommentActionsCustomizations> {
        override fun createFromParcel(parcel: Parcel): CommentActionsCustomizations = CommentActionsCustomizations(parcel)

        override fun newArray(size: Int): Array<CommentActionsCustomizations?> = arrayOfNulls(size)
    }

}
