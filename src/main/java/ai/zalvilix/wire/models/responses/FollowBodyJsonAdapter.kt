/*
 * Converts FollowBody to and from a JSON object with one optional source key. fromJson tracks in a
 * bitmask whether source was read. When it was, fromJson calls the constructor directly; otherwise
 * it reflectively calls the synthetic defaults constructor and caches that constructor in
 * constructorRef. toJson always writes the source key, even when its value is null.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.FollowSourceMapping

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.squareup.moshi.JsonReader.Options

import java.lang.reflect.Constructor

public class FollowBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FollowBody>() {
  /**
   * selectName returns 0 for source and -1 for any other key.
   */
  private val options: Options = Options.of("source")

  private val sourceAdapter: JsonAdapter<FollowSourceMapping?> =
      moshi.adapter(FollowSourceMapping::class.java, emptySet(), "source")

  /**
   * The capacity of 32 is the 21-character prefix, the 10-character class name and one
   * parenthesis.
   */
  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("FollowBody").append(')') }

  public override fun fromJson(reader: JsonReader): FollowBody {
    var source: FollowSourceMapping? = null
    // Bit 0 stands for source; while it remains set, the declared default is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          source = sourceAdapter.fromJson(reader)
          // Clearing bit 0 gives 0xfffffffe whether the value read was an object or JSON null.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {} the mask stays -1 and the reflective path runs. For {"source":null} the mask is
    // 0xfffffffe and the direct constructor receives null.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      FollowBody(
          source = source
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<FollowBody> = this.constructorRef ?:
          FollowBody::class.java.getDeclaredConstructor(FollowSourceMapping::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments are the source value, the mask telling the constructor which defaults to
      // apply, and null for the marker parameter.
      localConstructor.newInstance(
          source,
          mask0,
          null
      )
    }
  }

  /**
   * toJson rejects a null FollowBody itself, but a null source inside it is written normally by
   * sourceAdapter.
   */
  public override fun toJson(writer: JsonWriter, value: FollowBody?) {
    if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("source")
    sourceAdapter.toJson(writer, value.source)
    writer.endObject()
  }

  /**
   * This holds the reflective constructor after its first lookup. Volatile publishes the cached
   * reference to other threads that call fromJson.
   */
  @Volatile
  private var constructorRef: Constructor<FollowBody>? = null
}
