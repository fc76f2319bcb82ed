/*
 * Converts ArticleCommentEditResponse to and from a JSON object with one "comment" key. The nested
 * value is handled by Moshi's ArticleComment adapter. On reading, unknown keys are skipped, and a
 * null or absent "comment" raises an error.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.ArticleComment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.squareup.moshi.JsonReader.Options

import unnamed.LogMessageFormatter

public class ArticleCommentEditResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ArticleCommentEditResponse>() {
  /**
   * selectName returns 0 for "comment" and -1 for any other name.
   */
  private val options: Options = Options.of("comment")

  private val commentAdapter: JsonAdapter<ArticleComment> =
      moshi.adapter(ArticleComment::class.java, emptySet(), "comment")

  public override fun fromJson(reader: JsonReader): ArticleCommentEditResponse {
    var comment: ArticleComment? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If "comment" appears twice, the later value replaces the earlier one.
        0 -> comment = commentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("comment",
            "comment", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Throws when the object ended without a "comment" key.
    return ArticleCommentEditResponse(
        comment = comment ?: throw Util.missingProperty("comment", "comment", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ArticleCommentEditResponse?) {
    // A null value is rejected here. Callers that need null must use the nullSafe() wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("comment")
    commentAdapter.toJson(writer, value_.comment)
    writer.endObject()
  }

  public override fun toString(): String = LogMessageFormatter.format(48,
      "GeneratedJsonAdapter(ArticleCommentEditResponse)")
}
