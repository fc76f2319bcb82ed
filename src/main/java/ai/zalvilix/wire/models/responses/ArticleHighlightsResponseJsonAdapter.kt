/*
 * Converts ArticleHighlightsResponse to and from a JSON object keyed highlights and articles.
 * fromJson accepts the keys in any order and hands each value to a list adapter built from the
 * supplied Moshi instance. It builds the object only after the closing brace has been read. toJson
 * always writes highlights first, then articles. Neither field may be absent or null.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.Article
import ai.zalvilix.wire.models.Highlight

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.squareup.moshi.JsonReader.Options

import com.squareup.moshi.Types

public class ArticleHighlightsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ArticleHighlightsResponse>() {
  /**
   * The order here fixes the indices selectName returns: 0 for highlights, 1 for articles, and -1
   * for any other key.
   */
  private val options: Options = Options.of("highlights", "articles")

  private val highlightsAdapter: JsonAdapter<List<Highlight>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Highlight::class.java), emptySet(),
      "highlights")

  private val articlesAdapter: JsonAdapter<List<Article>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Article::class.java), emptySet(),
      "articles")

  /**
   * The capacity of 47 is the 21-character prefix, the 25-character class name and the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ArticleHighlightsResponse").append(')') }

  public override fun fromJson(reader: JsonReader): ArticleHighlightsResponse {
    var highlights: List<Highlight>? = null
    var articles: List<Article>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present but holds JSON null fails at once, unlike an absent key. If a key
        // repeats, the later value overwrites the earlier one.
        0 -> highlights = highlightsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "highlights", "highlights", reader)
        1 -> articles = articlesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("articles",
            "articles", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that was never seen leaves its local null, so the missing-property error is raised
    // here, after the whole object has been consumed.
    return ArticleHighlightsResponse(
        highlights = highlights ?: throw Util.missingProperty("highlights", "highlights", reader),
        articles = articles ?: throw Util.missingProperty("articles", "articles", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: ArticleHighlightsResponse?) {
    // This adapter rejects null instead of writing a JSON null; wrapping it with nullSafe handles
    // nullable values.
    if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("highlights")
    highlightsAdapter.toJson(writer, value.highlights)
    writer.name("articles")
    articlesAdapter.toJson(writer, value.articles)
    writer.endObject()
  }
}
