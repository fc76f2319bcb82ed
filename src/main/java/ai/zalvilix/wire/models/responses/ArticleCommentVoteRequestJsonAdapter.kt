/*
 * Converts ArticleCommentVoteRequest to and from a JSON object with one "vote" key. The value goes
 * through Moshi's ArticleCommentVoteDirection adapter. On reading, unknown keys are skipped, and a
 * null or missing "vote" raises an error.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.ArticleCommentVoteDirection

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.squareup.moshi.JsonReader.Options

import unnamed.LogMessageFormatter

public class ArticleCommentVoteRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ArticleCommentVoteRequest>() {
  /**
   * selectName returns 0 for "vote" and -1 for any other name.
   */
  private val options: Options = Options.of("vote")

  private val voteAdapter: JsonAdapter<ArticleCommentVoteDirection> =
      moshi.adapter(ArticleCommentVoteDirection::class.java, emptySet(), "vote")

  public override fun fromJson(reader: JsonReader): ArticleCommentVoteRequest {
    var vote: ArticleCommentVoteDirection? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for "vote" throws at once. If "vote" appears twice, the later value wins.
        0 -> vote = voteAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vote", "vote",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Throws when the object ended without a "vote" key.
    return ArticleCommentVoteRequest(
        vote = vote ?: throw Util.missingProperty("vote", "vote", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ArticleCommentVoteRequest?) {
    // Null values are refused. The nullSafe() wrapper allows them.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("vote")
    voteAdapter.toJson(writer, value_.vote)
    writer.endObject()
  }

  public override fun toString(): String = LogMessageFormatter.format(47,
      "GeneratedJsonAdapter(ArticleCommentVoteRequest)")
}
