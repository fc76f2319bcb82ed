package ai.zalvilix.wire.common.navigation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

/** Builds the preference keys under which unsent drafts are kept, and ends generated adapters' objects. */
object DraftKeyBuilder {
    /** The key of the draft for [subjectId]. */
    @JvmStatic
    fun buildDraftKey(subjectId: String, suffix: String): String = subjectId + suffix

    /** Writes the last field's [value] with [adapter] and closes the object. */
    @JvmStatic
    fun <T> writeValue(value: T, adapter: JsonAdapter<T>, writer: JsonWriter) {
        adapter.toJson(writer, value)
        writer.endObject()
    }
}
