/*
 * Replacement for the conversation (comments) service that the conversation SDK (landaZo) calls:
 * its Retrofit services under the base URL that the setting servers.conversation.url names.
 * Real work on the data the user gives in LocalServers.dataDir/conversation:
 *   conversations.json  {"<conversation id>": [comment, ...]}, a comment being
 *                       {"id": "...", "user_id": "...", "text": "...", "replies": [comment, ...]}
 *   config.json         the spot's config as the config endpoint answers it (optional)
 * Requests it answers: POST conversation/count (counts of the conversations asked for, or of every
 * conversation when none is named: top-level comments and all replies below them), GET
 * config/get/{spot}/{post} (config.json; 404 without it), POST user/logout.
 */
package servers

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

object ConversationServer {
    private val dir: File get() = File(LocalServers.dataDir, "conversation")

    fun start(): String {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
        return "http://127.0.0.1:${server.address.port}/"
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        when {
            exchange.requestMethod == "POST" && path == "conversation/count" -> {
                val body = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
                val asked = body.getAsJsonArray("conversation_ids")?.map { it.asString }.orEmpty()
                val conversations = conversations()
                val counts = JsonObject()
                (asked.ifEmpty { conversations.keySet().toList() }).forEach { id ->
                    val comments = conversations.getAsJsonArray(id) ?: JsonArray()
                    counts.add(id, JsonObject().apply {
                        addProperty("comments", comments.size())
                        addProperty("replies", comments.sumOf { replies(it.asJsonObject) })
                    })
                }
                send(exchange, 200, Gson().toJson(JsonObject().apply { add("counts", counts) }))
            }
            exchange.requestMethod == "GET" && path.startsWith("config/get/") -> {
                val config = File(dir, "config.json")
                if (config.isFile) send(exchange, 200, config.readText()) else send(exchange, 404, "{}")
            }
            exchange.requestMethod == "POST" && path == "user/logout" -> send(exchange, 200, "{}")
            else -> send(exchange, 404, "{}")
        }
    }

    private fun conversations(): JsonObject {
        val file = File(dir, "conversations.json")
        return if (file.isFile) JsonParser.parseString(file.readText()).asJsonObject else JsonObject()
    }

    private fun replies(comment: JsonObject): Int =
        comment.getAsJsonArray("replies")?.sumOf { 1 + replies(it.asJsonObject) } ?: 0

    private fun send(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
