package reacters

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the reactions of a reacters list were given to. */
@Parcelize
enum class SubjectType : Parcelable {
    MESSAGE,
}
