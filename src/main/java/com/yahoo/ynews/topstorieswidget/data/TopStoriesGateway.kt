package com.yahoo.ynews.topstorieswidget.data

import android.accounts.AccountManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.evnolin.mobile.acookieprovider.ACookieProvider
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

private const val TOP_STORIES_QUERY =
    "query MobileTopStories(\$limit: Int!) { " +
        "mobileTopStories(limit: \$limit) { id label description rank articleCount sourceCount " +
        "badges articles { assetUuid } } }"

/**
 * Loads the `mobileTopStories` clusters via GraphQL, looks up the lead-article thumbnails in one
 * batched call and decodes them with bounded parallelism.
 */
internal object TopStoriesGateway {

    /**
     * Fetches the ranked storylines. Auth failures degrade to a guest call, thumbnail failures
     * degrade to text-only rows; only a failing `mobileTopStories` call throws.
     *
     * @return the [Cluster]s in the server's order.
     */
    suspend fun fetchTopStories(context: Context): List<Cluster> = withContext(Dispatchers.IO) {
        // The budget is created before the auth headers are read and is passed to every request.
        val deadline = FetchBudget()
        // Cookie / bid read failures are not fatal: the request proceeds as a guest.
        val headers = linkedMapOf<String, String>()
        // Both header reads are best-effort, so any Throwable is logged and the request goes ahead
        // with whatever headers were already set.
        try {
            val a1 = ACookieProvider.getInstance(context).getCurrentCookie()
            joinSemicolon(a1.a1CookieString, a1.getA1SCookieHeader())?.let { headers["Cookie"] = it }
            val bid = ACookieProvider.getInstance(context).getDeviceBid()?.takeIf { it.isNotEmpty() }
            if (bid != null) headers["X-BID"] = bid
        } catch (e: Throwable) {
            Log.w("TopStoriesWidget", "A-cookie read failed; continuing as guest")
        }
        try {
            getAppAuthToken(context)?.let { headers["Authorization"] = "Bearer $it" }
        } catch (e: Throwable) {
            Log.w("TopStoriesWidget", "Bearer read failed; continuing without it")
        }

        // One `mobileTopStories` call, capped to 20 clusters.
        val data = postGraphQl(
            TOP_STORIES_QUERY,
            JSONObject().put("limit", 20),
            headers,
            deadline,
        )
        // A missing or non-array field yields no clusters rather than an error.
        val nodes = data.optJSONArray("mobileTopStories") ?: JSONArray()
        val raw = ArrayList<Raw>(nodes.length())
        for (i in 0 until nodes.length()) {
            val node = nodes.optJSONObject(i) ?: continue
            // Nodes without a non-empty id or label are dropped; nodes with no articles are kept
            // with an empty uuid list.
            val id = node.optString("id").takeIf { it.isNotEmpty() } ?: continue
            val label = node.optString("label").takeIf { it.isNotEmpty() } ?: continue
            val articles = node.optJSONArray("articles")
            val uuids = if (articles == null) emptyList() else buildList {
                for (j in 0 until articles.length()) {
                    articles.optJSONObject(j)?.optString("assetUuid")?.takeIf { it.isNotEmpty() }?.let { add(it) }
                }
            }
            raw += Raw(id, label, uuids)
        }

        // Batched thumbnail lookup for the distinct lead articles. A failure here only drops the
        // images; the rows still render as text.
        val firstImageId = raw.mapNotNull { it.articleUuids.firstOrNull() }.distinct().take(20)
        // Skipping the call when no cluster has a lead article avoids a request with an empty id
        // list.
        val thumbs: Map<String, String> = if (firstImageId.isEmpty()) {
            emptyMap()
        } else {
            try {
                fetchStorylineThumbnails(firstImageId, headers, deadline)
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                Log.w("TopStoriesWidget", "Top Stories thumbnail lookup failed; rendering text-only rows", e)
                emptyMap()
            }
        }

        // Decode target: the 48dp avatar at the device density, doubled, at least 96px.
        val density = context.resources.displayMetrics.density
        // At density 2.0 this is 192px; at 0.75 it would be 72px, raised to the 96px floor.
        val thumbPx = (48f * density * 2f).toInt().coerceAtLeast(96)

        // Up to 4 thumbnails are fetched and decoded at once; order is preserved.
        raw.mapBounded(concurrency = 4) { r ->
            val bitmap = r.articleUuids.firstOrNull()?.let { thumbs[it] }
                ?.let { url -> deadline.budgetFor(5_000)?.let { decodeThumbnail(it, url, thumbPx) } }
            Cluster(id = r.id, title = r.label, thumbnail = bitmap, articleUuids = r.articleUuids)
        }
    }

    /**
      * Joins the two values with "; " after stripping trailing semicolons and surrounding whitespace from each;
      * empty parts are dropped, and null is returned when nothing is left.
      */
    fun joinSemicolon(a: String, b: String): String? {
        // For example, "a; " and " b;" give "a; b", while "  ;" and "" give null.
        val parts =
            listOf(a, b).map { it.trim().trimEnd(';').trim() }.filter { it.isNotEmpty() }.joinToString("; ")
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
        val connection = URL(System.getProperty("servers.newsgateway.url") ?: "https://graphql-gateway.example/").openConnection() as HttpURLConnection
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
}

/** Best-effort thumbnail decode; `null` on any failure. */
private fun decodeThumbnail(timeoutMs: Int, url: String, targetPx: Int): Bitmap? {
    return try {
        val bytes = TopStoriesGateway.fetchBytes(timeoutMs, url) ?: return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        // Bounds-only pass: non-image or unreadable bytes leave the size at zero or below and
        // return null before any full decode.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        // Largest power-of-two downsample that still covers the target size.
        var sample = 1
        val longSide = maxOf(bounds.outWidth, bounds.outHeight)
        // Example: a 1200px long side with target 192 stops at sample 4 (about 300px), because
        // sample 8 would give 150px, below the target.
        while (longSide / (sample * 2) >= targetPx) sample *= 2
        val opts = BitmapFactory.Options().apply { inSampleSize = sample }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, opts)
    } catch (e: Throwable) {
        null
    }
}
