/*
 * Reads and writes PostLikeRequest as JSON with a required boolean "add" and an optional
 * "context". While reading, a bit mask records which defaulted parameters were present. If every
 * one was present, the adapter calls the constructor directly. Otherwise it calls the synthetic
 * defaults constructor by reflection, cached after the first lookup, so Kotlin supplies the
 * missing default.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.PostInteractionContext
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostLikeRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PostLikeRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("add", "context")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "add")

  private val contextAdapter: JsonAdapter<PostInteractionContext?> =
      moshi.adapter(PostInteractionContext::class.java, emptySet(), "context")

  /**
   * Volatile so a constructor found on one thread is visible to others; if two threads race, the
   * lookup simply runs twice.
   */
  @Volatile
  private var constructorRef: Constructor<PostLikeRequest>? = null

  override fun fromJson(reader: JsonReader): PostLikeRequest {
    var add: Boolean? = null
    var context: PostInteractionContext? = null
    // All bits start set, and a set bit marks that parameter index as absent so it takes its
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> add = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("add", "add", reader)
        1 -> {
          context = contextAdapter.fromJson(reader)
          // Clears bit 1 because context is parameter index 1, giving 0xfffffffd, which is -3; an
          // explicit null still counts as present.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Matches only when context appeared; {"add":true} leaves the mask at -1 and takes the
    // reflective path.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PostLikeRequest(
          add = add ?: throw Util.missingProperty("add", "add", reader),
          context = context
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily cached)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PostLikeRequest> = this.constructorRef ?:
          PostLikeRequest::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          PostInteractionContext::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the synthetic signature: the declared parameters, then the mask, then a
      // null marker slot.
      return localConstructor.newInstance(
          add ?: throw Util.missingProperty("add", "add", reader),
          context,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PostLikeRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("add")
    booleanAdapter.toJson(writer, value.add)
    writer.name("context")
    contextAdapter.toJson(writer, value.context)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PostLikeRequest").append(')') }
}
