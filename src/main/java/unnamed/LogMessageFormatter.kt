package unnamed

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

/** String and JSON-writing helpers of the generated JSON adapters. */
object LogMessageFormatter {
    /** The [text], built in a buffer of [capacity] characters, as an adapter's toString gives it. */
    @JvmStatic
    fun format(capacity: Int, text: String): String = StringBuilder(capacity).append(text).toString()

    /** The same as [format]. */
    @JvmStatic
    fun build(capacity: Int, text: String): String = format(capacity, text)

    /** Writes [value] with [adapter], then the [nextName] of the field that follows. */
    @JvmStatic
    fun <T> writeNamedField(value: T, adapter: JsonAdapter<T>, writer: JsonWriter, nextName: String) {
        adapter.toJson(writer, value)
        writer.name(nextName)
    }
}
