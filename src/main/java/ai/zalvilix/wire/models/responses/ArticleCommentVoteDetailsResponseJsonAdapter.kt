/*
 * Converts ArticleCommentVoteDetailsResponse to and from a JSON object with "upvotes" and
 * "downvotes". Both keys are required and must be non-null, and unknown keys are skipped. One
 * shared Long adapter reads both counts. Writing opens the object, names "upvotes", and passes the
 * values, the adapter and the name "downvotes" to two helper functions.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.common.navigation.DraftKeyBuilder

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.squareup.moshi.JsonReader.Options

import unnamed.LogMessageFormatter

public class ArticleCommentVoteDetailsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ArticleCommentVoteDetailsResponse>() {
  private val options: Options = Options.of("upvotes", "downvotes")

  /**
   * Both fields are Long, so one adapter serves both of them.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "upvotes")

  public override fun fromJson(reader: JsonReader): ArticleCommentVoteDetailsResponse {
    var upvotes: Long? = null
    var downvotes: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> upvotes = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("upvotes",
            "upvotes", reader)
        // A repeated key keeps its last value.
        1 -> downvotes = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("downvotes",
            "downvotes", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Upvotes is checked first, so if both keys are missing, the error names "upvotes".
    return ArticleCommentVoteDetailsResponse(
        upvotes = upvotes ?: throw Util.missingProperty("upvotes", "upvotes", reader),
        downvotes = downvotes ?: throw Util.missingProperty("downvotes", "downvotes", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ArticleCommentVoteDetailsResponse?) {
    // A null value is rejected. The nullSafe() wrapper is needed to write null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("upvotes")
    // At this point "upvotes" is already named, and the helper receives its value together with
    // the next field name.
    LogMessageFormatter.writeNamedField(value_.upvotes, longAdapter, writer, "downvotes")
    DraftKeyBuilder.writeValue(value_.downvotes, longAdapter, writer)
  }

  public override fun toString(): String = LogMessageFormatter.format(55,
      "GeneratedJsonAdapter(ArticleCommentVoteDetailsResponse)")
}
