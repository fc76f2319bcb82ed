package filter

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A filter tab of the conversation, with the custom title the host gives it (none: the default). */
@Parcelize
data class FilterTab(val id: String, val tabNameId: String? = null) : Parcelable
