package ai.zalvilix.wire.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A place that a post was tagged with: its id and name. */
@Parcelize
data class TaggedPlace(val id: String, val name: String) : Parcelable
