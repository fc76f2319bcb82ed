/*
 * Replacement for the video SDK's related-videos call (YVideoNetworkUtil.getRelateVideoUrl,
 * https://video.media.yql.yahoo.com/v1/video/alias/channels/wf-channel=related-videos) on this
 * machine. The videos related to `video_uuid` are the other media files of <data>/video (the
 * folder that VideoApiServer plays from), by name, from `start`, at most `count`; each has the
 * title, description, provider and duration of its <uuid>.json when there is one, and a stream on
 * VideoApiServer. The SDK then asks VideoApiServer for their streams by uuid.
 */
package servers

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONObject

class RelatedVideosServer(private val dir: File, private val mediaBase: String) {

    /** Starts the server and returns its scheme and authority. */
    fun start(): String {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            try {
                val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                    .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
                val uuid = query["video_uuid"]
                val start = query["start"]?.toIntOrNull() ?: 0
                val count = query["count"]?.toIntOrNull() ?: 20
                val files = dir.listFiles().orEmpty().filter { it.isFile && it.extension != "json" && it.nameWithoutExtension != uuid }
                    .sortedBy { it.name }.drop(start).take(count)
                val videos = JSONArray()
                for (file in files) {
                    val id = file.nameWithoutExtension
                    val metaFile = File(dir, "$id.json")
                    val meta = if (metaFile.isFile) JSONObject(metaFile.readText()) else JSONObject()
                    videos.put(JSONObject().put("id", id).put("title", meta.optString("title", id))
                        .put("description", meta.optString("description"))
                        .put("provider_name", meta.optJSONObject("provider")?.optString("name"))
                        .put("duration", meta.optLong("duration"))
                        .put("streaming_url", "$mediaBase/media/${file.name}?vid=$id")
                        .put("thumbnails", JSONArray())
                        .put("instrument", JSONObject().put("context", "related-videos:$uuid")))
                }
                val result = JSONObject().put("id", "related-videos").put("instrument", "related-videos:$uuid").put("videos", videos)
                val body = JSONObject().put("channel", JSONObject().put("result", JSONArray().put(result))).toString().toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.write(body)
            } finally {
                exchange.close()
            }
        }
        server.start()
        return "http://127.0.0.1:${server.address.port}"
    }
}
