/*
 * Reads and writes ArticleCommentListRequest as JSON with keys "sort" and "cursor". "sort" must be
 * present and non-null, and unknown keys are skipped. "cursor" may be null or absent. A bit mask
 * records whether "cursor" was seen, so the Kotlin default applies only when it is absent.
 * Otherwise the ordinary constructor is called.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.ArticleCommentSort

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util

import com.squareup.moshi.JsonReader.Options

import unnamed.LogMessageFormatter

public class ArticleCommentListRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ArticleCommentListRequest>() {
  /**
   * Caches the defaults-aware constructor found by reflection. It is volatile so other threads see
   * the stored reference. Two threads racing only repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ArticleCommentListRequest>? = null

  private val options: Options = Options.of("sort", "cursor")

  private val sortAdapter: JsonAdapter<ArticleCommentSort> =
      moshi.adapter(ArticleCommentSort::class.java, emptySet(), "sort")

  private val cursorAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "cursor")

  public override fun fromJson(reader: JsonReader): ArticleCommentListRequest {
    var sort: ArticleCommentSort? = null
    var cursor: String? = null
    // Each set bit marks a parameter that should take its default, and bit 1 is cursor. All bits
    // start set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> sort = sortAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sort", "sort",
            reader)
        1 -> {
          cursor = cursorAdapter.fromJson(reader)
          // Clears bit 1 even when cursor is an explicit JSON null: -1 and 0xfffffffd gives
          // 0xfffffffd.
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
    // The mask matches only when "cursor" was read, so the plain constructor gets the value read.
    // If "cursor" was absent, the mask stays -1.
    return if (mask0 == 0xfffffffd.toInt()) {
      ArticleCommentListRequest(
        sort = sort ?: throw Util.missingProperty("sort", "sort", reader),
        cursor = cursor
      )
    } else {
      val localConstructor: Constructor<ArticleCommentListRequest> = this.constructorRef ?:
          ArticleCommentListRequest::class.java.getDeclaredConstructor(ArticleCommentSort::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the constructor which parameters take defaults. The trailing null fills the
      // marker parameter.
      localConstructor.newInstance(
          sort ?: throw Util.missingProperty("sort", "sort", reader),
          cursor,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: ArticleCommentListRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sort")
    sortAdapter.toJson(writer, value_.sort)
    writer.name("cursor")
    cursorAdapter.toJson(writer, value_.cursor)
    writer.endObject()
  }

  public override fun toString(): String = LogMessageFormatter.format(47,
      "GeneratedJsonAdapter(ArticleCommentListRequest)")
}
