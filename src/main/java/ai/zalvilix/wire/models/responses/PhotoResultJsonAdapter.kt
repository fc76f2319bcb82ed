/*
 * Converts PhotoResult to and from JSON with a required "url" and an optional "attribution".
 * fromJson records in a bit mask whether "attribution" appeared. If it did, the constructor is
 * called directly; if not, a reflected Kotlin default-argument constructor lets the declared
 * default apply. The reflected constructor is cached in constructorRef after its first lookup.
 */
package ai.zalvilix.wire.models.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST")
class PhotoResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PhotoResult>() {
  private val options: Options = Options.of("url", "attribution")

  private val urlAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  /**
   * Same String type as urlAdapter but typed nullable: a JSON null for attribution is kept,
   * whereas url throws on it.
   */
  private val attributionAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "attribution")

  @Volatile
  private var constructorRef: Constructor<PhotoResult>? = null

  override fun fromJson(reader: JsonReader): PhotoResult {
    var url: String? = null
    var attribution: String? = null
    // -1 sets every bit, meaning "use the default" for each parameter; bit 1 (value 2) belongs to
    // attribution, the second parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> url = urlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        1 -> {
          attribution = attributionAdapter.fromJson(reader)
          // Clearing bit 1 gives -1 and 0xfffffffd = 0xfffffffd; this happens even for an explicit
          // null, so a null attribution counts as supplied.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when attribution was read; url has no default, so its bit never matters.
    if (mask0 == 0xfffffffd.toInt()) {
      return PhotoResult(
          url = url ?: throw Util.missingProperty("url", "url", reader),
          attribution = attribution
      )
    } else {
      // Matches the default-argument constructor shape (url, attribution, mask, marker); the
      // reflective lookup happens only until constructorRef is filled.
      val localConstructor: Constructor<PhotoResult> = this.constructorRef ?:
          PhotoResult::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // With mask0 still -1, bit 1 is set, so the constructor ignores the passed attribution (null
      // here) and applies its default; the trailing null fills the marker slot.
      return localConstructor.newInstance(
          url ?: throw Util.missingProperty("url", "url", reader),
          attribution,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PhotoResult?): Unit {
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("url")
    urlAdapter.toJson(writer, value_.url)
    writer.name("attribution")
    attributionAdapter.toJson(writer, value_.attribution)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PhotoResult)"
}
