package com.yahoo.ynews.topstorieswidget.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.evnolin.mobile.acookieprovider.h
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.CancellationException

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
        val headers = mutableMapOf<String, String>()
        // Both header reads are best-effort, so any Throwable is logged and the request goes ahead
        // with whatever headers were already set.
        try {
            val a1 = h.d(context).e()
            TopStoriesNetwork.joinSemicolonList(a1.a, a1.b())?.let { headers["Cookie"] = it }
            val bid = h.d(context).o()?.takeIf { it.isNotEmpty() }
            if (bid != null) headers["X-BID"] = bid
        } catch (e: Throwable) {
            Log.w("TopStoriesWidget", "A-cookie read failed; continuing as guest")
        }
        try {
            TopStoriesNetwork.getAppAuthToken(context)?.let { headers["Authorization"] = "Bearer $it" }
        } catch (e: Throwable) {
            Log.w("TopStoriesWidget", "Bearer read failed; continuing without it")
        }

        // One `mobileTopStories` call, capped to 20 clusters.
        val data = TopStoriesNetwork.postGraphQl(
            TOP_STORIES_QUERY,
            JSONObject().put("limit", 20),
            headers,
            deadline,
        )
        // A missing or non-array field yields no clusters rather than an error.
        val nodes = data.optJSONArray("mobileTopStories") ?: JSONArray()
        val raw = ArrayList<RawCluster>(nodes.length())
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
            raw += RawCluster(id, label, uuids)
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
                TopStoriesNetwork.fetchStorylineThumbnails(firstImageId, headers, deadline)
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
}

/** Best-effort thumbnail decode; `null` on any failure. */
private fun decodeThumbnail(timeoutMs: Int, url: String, targetPx: Int): Bitmap? {
    return try {
        val bytes = TopStoriesNetwork.fetchBytes(timeoutMs, url) ?: return null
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
