/*
 * Reads and writes `EmojiDefinition` as a JSON object with the string fields slug, name and emoji,
 * all through one shared String adapter from Moshi. `fromJson` matches each key against a fixed
 * `Options` table by index, skips keys it does not know, and throws when a field is JSON null or
 * absent. `toJson` writes the three fields in a fixed order and rejects a null value.
 */
package ai.zalvilix.wire.emoji

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.squareup.moshi.JsonReader.Options

class EmojiDefinitionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EmojiDefinition>() {
  /**
   * `selectName` returns the position in this list, so 0, 1 and 2 in `fromJson` depend on this
   * exact order.
   */
  private val options: Options = Options.of("slug", "name", "emoji")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "slug")

  override fun fromJson(reader: JsonReader): EmojiDefinition {
    reader.beginObject()
    var slug: String? = null
    var name: String? = null
    var emoji: String? = null
    while (reader.hasNext()) {
      // -1 means a key outside the options, for example "id".
      when (reader.selectName(options)) {
        -1 -> {
          // Both the unknown name and its value are consumed, so the loop resumes at the next key.
          reader.skipName()
          reader.skipValue()
        }
        // A repeated key overwrites the earlier value. An explicit null throws at once.
        0 -> slug = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("slug", "slug", reader)
        1 -> name = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> emoji = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("emoji", "emoji", reader)
      }
    }
    reader.endObject()
    // A field that never appeared is still null here and throws `missingProperty`.
    return EmojiDefinition(
      slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
      name = name ?: throw Util.missingProperty("name", "name", reader),
      emoji = emoji ?: throw Util.missingProperty("emoji", "emoji", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: EmojiDefinition?) {
    // To accept null, a caller must wrap this adapter with `nullSafe()`.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("slug")
    stringAdapter.toJson(writer, value.slug)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("emoji")
    stringAdapter.toJson(writer, value.emoji)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("EmojiDefinition").append(')')
  }
}
