package ai.zalvilix.wire.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/** A [source] with the id of what it was opened from (a user, place or tag), when there is one. */
@Parcelize
@Serializable
data class SourceMapping(val source: Source, val id: String? = null) : Parcelable {
    companion object {
        /** The mapping that a route gives as its source's name ([durableType]) and id ([data]). */
        fun deserialize(durableType: String, data: String?) = SourceMapping(Source.valueOf(durableType), data)
    }
}
