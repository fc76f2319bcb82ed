/*
 * Replacement for the video metadata service's SAPI streams call (`FeatureManager.sapiStreamsUrl`,
 * https://video-api.media.example/v1/video/sapi/streams/<ids>) on this machine. Each requested uuid
 * resolves to the media file <data>/video/<uuid>.<extension> as one stream on this server, with the
 * metadata of <data>/video/<uuid>.json when there is one; a uuid without a file answers a failed
 * status. It serves the media files too, byte ranges included, as the player reads them.
 */
package servers

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.RandomAccessFile
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONObject

class VideoApiServer(private val dir: File) {
    private lateinit var base: String

    /** Starts the server and returns its streams URL, with the `%s` that the ids fill. */
    fun start(): String {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/v1/video/sapi/streams/") { exchange -> try { streams(exchange) } finally { exchange.close() } }
        server.createContext("/media/") { exchange -> try { media(exchange) } finally { exchange.close() } }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
        return "$base/v1/video/sapi/streams/%s"
    }

    private fun streams(exchange: HttpExchange) {
        val ids = URLDecoder.decode(exchange.requestURI.rawPath.substringAfterLast('/'), "UTF-8").split(',').filter { it.isNotEmpty() }
        val mediaObj = JSONArray()
        for (id in ids) {
            val file = dir.listFiles()?.firstOrNull { it.nameWithoutExtension == id && it.extension != "json" }
            if (file == null) {
                mediaObj.put(JSONObject().put("id", id).put("status", JSONObject().put("code", "404").put("msg", "No media for $id")))
                continue
            }
            val metaFile = File(dir, "$id.json")
            val meta = if (metaFile.isFile) JSONObject(metaFile.readText()) else JSONObject()
            val stream = JSONObject().put("host", base).put("path", "/media/" + file.name).put("format", file.extension)
                .put("mime_type", mimeType(file)).put("live", false)
            mediaObj.put(JSONObject().put("id", id).put("status", JSONObject().put("code", "100").put("msg", "ok"))
                .put("meta", meta).put("streams", JSONArray().put(stream)))
        }
        val body = JSONObject().put("query", JSONObject().put("results", JSONObject().put("mediaObj", mediaObj)))
            .toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    /** The file's bytes, or the one range `bytes=first-[last]` that the request asks for. */
    private fun media(exchange: HttpExchange) {
        val file = File(dir, exchange.requestURI.path.removePrefix("/media/")).takeIf { it.isFile && it.parentFile == dir }
        if (file == null) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        val range = Regex("""bytes=(\d+)-(\d*)""").find(exchange.requestHeaders.getFirst("Range").orEmpty())
        val first = range?.groupValues?.get(1)?.toLong() ?: 0L
        val last = range?.groupValues?.get(2)?.toLongOrNull()?.coerceAtMost(file.length() - 1) ?: (file.length() - 1)
        exchange.responseHeaders.add("Content-Type", mimeType(file))
        exchange.responseHeaders.add("Accept-Ranges", "bytes")
        if (range != null) {
            exchange.responseHeaders.add("Content-Range", "bytes $first-$last/${file.length()}")
        }
        exchange.sendResponseHeaders(if (range != null) 206 else 200, last - first + 1)
        RandomAccessFile(file, "r").use { input ->
            input.seek(first)
            val buffer = ByteArray(8192)
            var left = last - first + 1
            while (left > 0) {
                val read = input.read(buffer, 0, minOf(buffer.size.toLong(), left).toInt())
                if (read < 0) break
                exchange.responseBody.write(buffer, 0, read)
                left -= read
            }
        }
    }

    private fun mimeType(file: File): String = when (file.extension.lowercase()) {
        "mp4", "m4v" -> "video/mp4"
        "m3u8" -> "application/x-mpegURL"
        "mpd" -> "application/dash+xml"
        "webm" -> "video/webm"
        "wav" -> "audio/wav"
        "mp3" -> "audio/mpeg"
        else -> "application/octet-stream"
    }
}
