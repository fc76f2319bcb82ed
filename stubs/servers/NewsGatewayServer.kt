/*
 * Replacement for the news GraphQL gateway (`TopStoriesGateway`, https://graphql-gateway.example/)
 * on this machine. It answers the two operations that the top-stories widget posts: `MobileTopStories`
 * (the clusters of <data>/newsgateway/top-stories.json, up to the `limit` variable) and
 * `StorylineArticleThumbnails` (each looked-up article's image in <data>/newsgateway/images/,
 * named <article uuid>.<png|jpg|webp>, as a URL on this server), and serves those images.
 */
package servers

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.json.JSONArray
import org.json.JSONObject

class NewsGatewayServer(private val dir: File) {
    private lateinit var base: String

    /** Starts the server and returns its URL. */
    fun start(): String {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange -> try { answer(exchange) } finally { exchange.close() } }
        server.start()
        base = "http://127.0.0.1:${server.address.port}/"
        return base
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (exchange.requestMethod == "GET" && path.startsWith("/images/")) {
            val image = File(dir, "images/" + path.removePrefix("/images/")).takeIf { it.isFile }
            if (image == null) {
                exchange.sendResponseHeaders(404, -1)
            } else {
                exchange.sendResponseHeaders(200, image.length())
                exchange.responseBody.write(image.readBytes())
            }
            return
        }
        if (exchange.requestMethod != "POST") {
            exchange.sendResponseHeaders(405, -1)
            return
        }
        val request = JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val variables = request.optJSONObject("variables") ?: JSONObject()
        val operation = Regex("""^\s*query\s+(\w+)""").find(request.optString("query"))?.groupValues?.get(1)
        val data = when (operation) {
            "MobileTopStories" -> JSONObject().put("mobileTopStories", topStories(variables.optInt("limit", Int.MAX_VALUE)))
            "StorylineArticleThumbnails" -> JSONObject().put("assetLookups", thumbnails(variables.optJSONArray("lookups") ?: JSONArray()))
            else -> null
        }
        val body = if (data != null) {
            JSONObject().put("data", data)
        } else {
            JSONObject().put("errors", JSONArray().put(JSONObject().put("message", "Unknown operation $operation")))
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** The given clusters, up to [limit]; an article given as a uuid string becomes `{assetUuid}`. */
    private fun topStories(limit: Int): JSONArray {
        val file = File(dir, "top-stories.json")
        val clusters = if (file.isFile) JSONArray(file.readText()) else JSONArray()
        val result = JSONArray()
        for (i in 0 until minOf(limit, clusters.length())) {
            val cluster = JSONObject(clusters.getJSONObject(i).toString())
            val articles = cluster.optJSONArray("articles") ?: JSONArray()
            val nodes = JSONArray()
            for (j in 0 until articles.length()) {
                val article = articles.get(j)
                nodes.put(if (article is String) JSONObject().put("assetUuid", article) else article)
            }
            result.put(cluster.put("articles", nodes))
        }
        return result
    }

    /** One result a lookup: the article's image URL as its thumbnail, or a not-found error. */
    private fun thumbnails(lookups: JSONArray): JSONArray {
        val results = JSONArray()
        for (i in 0 until lookups.length()) {
            val uuid = lookups.getJSONObject(i).optString("uuid")
            val image = File(dir, "images").listFiles()?.firstOrNull { it.nameWithoutExtension == uuid }
            val result = JSONObject().put("assetRef", JSONObject().put("assetUuid", uuid))
            if (image == null) {
                result.put("statusCode", 404).put("error", JSONObject().put("asset_uuid", uuid))
                    .put("asset", JSONObject().put("__typename", "AssetError").put("message", "No image for $uuid"))
            } else {
                val thumbnail = JSONObject().put("url", base + "images/" + image.name).put("mysterioImagesV2", JSONArray())
                result.put("statusCode", 200).put("asset", JSONObject().put("__typename", "Story")
                    .put("contentAttributes", JSONObject().put("thumbnail", thumbnail)))
            }
            results.put(result)
        }
        return results
    }
}
