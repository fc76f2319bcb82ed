package com.yahoo.ynews.topstorieswidget.data

import android.accounts.AccountManager
import android.content.Context
import android.graphics.BitmapFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Fetches the Top Stories clusters and enriches them with storyline thumbnails from the GraphQL gateway.
 */
internal object TopStoriesGateway {

  /**
   * Loads the Top Stories clusters on the IO dispatcher. Thumbnails are best-effort: any lookup or download
   * failure leaves the affected cluster without an image.
   */
  suspend fun fetchTopStories(context: Context): List<ClusterHako> =
    withContext(Dispatchers.IO) {
      // One budget is shared by every hop below, so each later request gets at most half of
      // whatever time is left.
      val budget = FetchBudget()
      val reqHeaders = linkedMapOf<String, String>()
      // No header is added when the token is missing or close to expiry, so the feed and GraphQL
      // requests go out unauthenticated.
      getAppAuthToken(context)?.let { token -> reqHeaders["Authorization"] = "Bearer $token" }
      val clusters = TopStoriesFeed.fetchClusters(reqHeaders, budget)
      // A failed thumbnail lookup is swallowed here, so clusters are still returned, just without
      // images.
      val thumbnailUrls =
        runCatching {
          // Only each cluster's first article is looked up; clusters with no articles get no
          // thumbnail.
          fetchStorylineThumbnails(clusters.mapNotNull { it.articleUuids.firstOrNull() }, reqHeaders, budget)
        }.getOrDefault(emptyMap())
      clusters.map { raw ->
        val thumbnail =
          raw.articleUuids.firstOrNull()?.let { thumbnailUrls[it] }?.let { url ->
            runCatching {
              // Int.MAX_VALUE means no cap of its own, so the download timeout is half the
              // remaining budget; once under 250 ms is available, the download is skipped.
              budget.budgetFor(Int.MAX_VALUE)?.let { timeoutMs -> fetchBytes(timeoutMs, url) }
                ?.let { bytes -> BitmapFactory.decodeByteArray(bytes, 0, bytes.size) }
            }.getOrNull()
          }
        ClusterHako(raw.id, raw.label, thumbnail, raw.articleUuids)
      }
    }

  /**
   * Joins the two values with "; " after stripping trailing semicolons and surrounding whitespace from each;
   * empty parts are dropped, and null is returned when nothing is left.
   */
  fun joinSemicolon(a: String, b: String): String? {
    // For example, "a; " and " b;" give "a; b", while "  ;" and "" give null.
    val parts =
      listOf(a, b).map { it.trimEnd(';').trim() }.filter { it.isNotEmpty() }.joinToString("; ")
    return parts.ifEmpty { null }
  }

  /** Returns the body of a 2xx GET, or null for any other status. */
  @Throws(IOException::class)
  fun fetchBytes(timeoutMs: Int, url: String): ByteArray? {
    val connection = URL(url).openConnection() as HttpURLConnection
    connection.connectTimeout = timeoutMs
    connection.readTimeout = timeoutMs
    return try {
      // The early return still runs the finally block, so the connection is disconnected on every
      // path.
      if (connection.responseCode !in 200..299) return null
      connection.inputStream.use { it.readBytes() }
    } finally {
      connection.disconnect()
    }
  }

  // Storyline lookup of each article's thumbnail, with a 1080-wide WebP rendition requested alongside.
  private const val STORYLINE_QUERY =
    "query StorylineArticleThumbnails(\$lookups: [AssetLookupInput!]!) { assetLookups(" +
      "lookups: \$lookups, cc: {device: \"smartphone\", lang: \"en-US\", region: \"US\", " +
      "site: \"news\"}) { statusCode assetRef { assetUuid } error { asset_uuid } " +
      "asset { __typename ... on Story { contentAttributes { ...StorylineThumbAttrs } } " +
      "... on Video { contentAttributes { ...StorylineThumbAttrs } } ... on AssetError " +
      "{ message } } } } fragment StorylineThumbAttrs on ContentAttributes { thumbnail { " +
      "url mysterioImagesV2(transformInputs: [{operationOrder: [resize_fit, format], " +
      "resizeFitW: 1080, formatType: WEBP, quality: 80}]) { url } } provider { brand " +
      "{ logoImage { url } } } }"

  /**
   * Maps article uuids to thumbnail URLs, preferring the resized rendition over the original thumbnail.
   * Articles without a usable URL are left out.
   */
  @Throws(IOException::class, JSONException::class)
  fun fetchStorylineThumbnails(
    uuids: List<String>,
    reqHeaders: LinkedHashMap<String, String>,
    budget: FetchBudget,
  ): Map<String, String> {
    val lookups = JSONArray()
    for (uuid in uuids) {
      // One lookup per uuid, in order; an empty list still sends one request with an empty lookups
      // array.
      lookups.put(JSONObject().put("uuid", uuid).put("skipLicenseChecks", false))
    }
    val variables = JSONObject().put("lookups", lookups)
    val results =
      postGraphQl(STORYLINE_QUERY, variables, reqHeaders, budget).optJSONArray("assetLookups")
        ?: return emptyMap()
    val thumbnails = HashMap<String, String>()
    // Results are matched back by assetRef.assetUuid rather than by position, so missing or
    // reordered entries do not shift thumbnails onto the wrong article.
    for (i in 0 until results.length()) {
      val entry = results.optJSONObject(i) ?: continue
      val uuid =
        entry.optJSONObject("assetRef")?.optString("assetUuid")?.takeIf { it.isNotEmpty() } ?: continue
      val thumbnail =
        entry.optJSONObject("asset")?.optJSONObject("contentAttributes")?.optJSONObject("thumbnail")
          ?: continue
      // The resized rendition wins when present and non-empty; otherwise the original thumbnail
      // URL is used.
      val url =
        thumbnail.optJSONArray("mysterioImagesV2")?.optJSONObject(0)?.optString("url")
          ?.takeIf { it.isNotEmpty() }
          ?: thumbnail.optString("url").takeIf { it.isNotEmpty() }
      if (url != null) {
        thumbnails[uuid] = url
      }
    }
    return thumbnails
  }

  /**
   * One POST of `{query, variables}` to the GraphQL gateway, returning the response's `data` object.
   * Throws when the budget is gone, on any non-2xx status, or when `data` is missing.
   */
  @Throws(IOException::class, JSONException::class)
  fun postGraphQl(
    query: String,
    variables: JSONObject,
    reqHeaders: LinkedHashMap<String, String>,
    budget: FetchBudget,
  ): JSONObject {
    // Capped at 8 s and at half the remaining budget; the budget is checked before any connection
    // is opened.
    val finalTimeout =
      budget.budgetFor(8000) ?: throw IOException("Fetch budget exhausted before the GraphQL POST")
    val body = JSONObject().put("query", query).put("variables", variables).toString()
    val connection = URL("https://graphql-gateway.example/").openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.connectTimeout = finalTimeout
    connection.readTimeout = finalTimeout
    connection.doOutput = true
    connection.setRequestProperty("Content-Type", "application/json")
    connection.setRequestProperty("x-yahoo-cg-client-name", "news:android")
    // Caller headers are applied last, so they replace any default of the same name.
    reqHeaders.forEach { (name, value) -> connection.setRequestProperty(name, value) }
    try {
      connection.outputStream.use { it.write(body.toByteArray()) }
      val code = connection.responseCode
      // The error body is read before throwing so the connection is drained on failure too; a null
      // errorStream yields empty text.
      val stream = if (code in 200..299) connection.inputStream else connection.errorStream
      val text = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
      if (code !in 200..299) throw IOException("HTTP $code")
      return JSONObject(text).optJSONObject("data") ?: throw IOException("GraphQL response had no data")
    } finally {
      connection.disconnect()
    }
  }

  /**
   * This app's access token for the active account, or null when there is none, it cannot be read, or it
   * has no expiry or expires within five minutes.
   */
  fun getAppAuthToken(context: Context): String? {
    val row = runCatching { readAppAuthToken(context) }.getOrNull() ?: return null
    val expiryEpochMs = row.expiryEpochMs ?: return null
    // Both sides are truncated to whole seconds before comparing; e.g. 301 s left returns the
    // token, exactly 300 s returns null.
    return if (expiryEpochMs / 1000 - System.currentTimeMillis() / 1000 > 300L) row.accessToken else null
  }

  private fun readAppAuthToken(context: Context): AppAuthRow? {
    val accountType =
      context.resources
        .getIdentifier("ynews_appauth_account_type", "string", context.packageName)
        .takeIf { it != 0 }?.let { context.getString(it) }
        ?.takeUnless { it.isBlank() }?.takeIf { it != "com.yahoo.ynews.appauth.account.placeholder" }
        ?: return null
    val guid =
      context.getSharedPreferences("com.yahoo.ynews.nativeauth.appauth_store", Context.MODE_PRIVATE)
        .getString("current_guid", null) ?: return null
    val accountManager = AccountManager.get(context)
    // Accounts of this app's own type are ours; any other type must carry the custody marker.
    val ownAccountType = accountType == context.packageName + ".auth"
    // Only the first account that passes both the custody check and the stored guid match is used.
    val account =
      accountManager.getAccountsByType(accountType).firstOrNull { candidate ->
        val custodied = ownAccountType ||
            accountManager.getUserData(candidate, "appauth_custody") == "1"
        custodied && accountManager.getUserData(candidate, "guid") == guid
      } ?: return null
    val token =
      accountManager.getUserData(account, "access_token")?.takeUnless { it.isBlank() }
        ?: return null
    return AppAuthRow(
      accessToken = token,
      expiryEpochMs = accountManager.getUserData(account, "expiry_epoch_ms")?.toLongOrNull(),
    )
  }

  /** Maps the list with at most [concurrency] transforms running at once, keeping the input order. */
  suspend fun <T, R> List<T>.mapBounded(concurrency: Int, transform: suspend (T) -> R): List<R> {
    // Values below 1 are rejected before any work starts.
    require(concurrency >= 1) { "concurrency must be at least 1, was $concurrency" }
    // Zero or one item runs inline, with no semaphore or child coroutines.
    if (size <= 1) return map { transform(it) }
    val semaphore = Semaphore(concurrency)
    // coroutineScope cancels the remaining transforms if any one throws, and rethrows that
    // failure.
    return coroutineScope {
      map { item ->
        async {
          semaphore.withPermit {
            transform(item)
          }
        }
      }.awaitAll()
    }
  }
}
