/*
 * Reads and writes NotificationLevelRequest as a JSON object whose only key is "level", delegating
 * the value to Moshi's adapter for NotificationLevel. fromJson keeps the last "level" it sees,
 * discards unknown keys, and throws if the key was null or never appeared. toJson always emits the
 * single "level" entry.
 */
package ai.zalvilix.wire.models.responses

import c0.NotificationLevel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options

@Suppress("UNCHECKED_CAST")
class NotificationLevelRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NotificationLevelRequest>() {
  private val options: Options = Options.of("level")

  /**
   * Looked up once per adapter instance, so every read and write reuses the same NotificationLevel
   * adapter.
   */
  private val levelAdapter: JsonAdapter<NotificationLevel> = moshi.adapter(
      NotificationLevel::class.java, emptySet(), "level")

  override fun fromJson(reader: JsonReader): NotificationLevelRequest {
    var level: NotificationLevel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> level = levelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("level", "level",
            reader)
        else -> {
          // Both the name and its value must be consumed, or the reader would be left mid-pair for
          // the next hasNext check.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NotificationLevelRequest(
        level = level ?: throw Util.missingProperty("level", "level", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: NotificationLevelRequest?): Unit {
    // Null is refused here; callers that need JSON null must use the nullSafe() wrapper, which
    // handles null before reaching this method.
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("level")
    levelAdapter.toJson(writer, value_.level)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(NotificationLevelRequest)"
}
