/*
 * Applies the same pattern one level down: it reads the Data object's single "breakingnews" key
 * into BreakingNews through an adapter from Moshi, skips any other key, and writes that one key
 * back. A missing key leaves breakingNews null, and if the key appears twice, the later value
 * wins.
 */
package ai.zalvilix.wire.models.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BreakingNewsResponse_DataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BreakingNewsResponse.Data>() {
  /**
   * selectName returns 0 only for "breakingnews", which matches the lowercase JSON key rather than
   * the property name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("breakingnews")

  private val breakingNewsAdapter: JsonAdapter<BreakingNewsResponse.Data.BreakingNews?> =
      moshi.adapter(BreakingNewsResponse.Data.BreakingNews::class.java, emptySet(),
      "breakingNews")

  public override fun fromJson(reader: JsonReader): BreakingNewsResponse.Data {
    var breakingNews: BreakingNewsResponse.Data.BreakingNews? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> breakingNews = breakingNewsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BreakingNewsResponse.Data(
        breakingNews = breakingNews
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BreakingNewsResponse.Data?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("breakingnews")
    breakingNewsAdapter.toJson(writer, value_.breakingNews)
    writer.endObject()
  }

  /**
   * 47 is the result's length: 21 characters of prefix, 25 of the class name and the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("BreakingNewsResponse.Data").append(')') }
}
