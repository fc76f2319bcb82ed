package groupparams

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the group manager screen opens on: the thread [threadId]. */
@Parcelize
data class ThreadManagerParams(val threadId: String) : Parcelable
