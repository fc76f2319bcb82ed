/*
 * Translates PhotoURLsResponse to and from a JSON object whose single key "photo_urls" maps to the
 * Kotlin property photoURLs. The list goes through a parameterized List<PhotoResult> adapter
 * obtained from Moshi, which handles each element. fromJson skips unknown keys and demands a
 * non-null list. toJson writes the list back under the JSON name.
 */
package ai.zalvilix.wire.models.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.Types

@Suppress("UNCHECKED_CAST")
class PhotoURLsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PhotoURLsResponse>() {
  /**
   * The JSON spelling is matched here, not the property name; renaming the key means changing this
   * and the name written in toJson.
   */
  private val options: Options = Options.of("photo_urls")

  /**
   * Types.newParameterizedType keeps the element type, so Moshi supplies a list adapter that reads
   * each element as PhotoResult instead of a raw List.
   */
  private val photoUrlsAdapter: JsonAdapter<List<PhotoResult>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, PhotoResult::class.java), emptySet(),
      "photoURLs")

  override fun fromJson(reader: JsonReader): PhotoURLsResponse {
    var photoUrls: List<PhotoResult>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Error messages carry both the property name and the JSON key, e.g. photoURLs and
        // photo_urls, to point at either side of the mapping.
        0 -> photoUrls = photoUrlsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photoURLs",
            "photo_urls", reader)
        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PhotoURLsResponse(
        photoURLs = photoUrls ?: throw Util.missingProperty("photoURLs", "photo_urls", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PhotoURLsResponse?): Unit {
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("photo_urls")
    photoUrlsAdapter.toJson(writer, value_.photoURLs)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PhotoURLsResponse)"
}
