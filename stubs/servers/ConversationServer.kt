/*
 * Replacement for the conversation (comments) service that the conversation SDK (landaZo) calls:
 * its Retrofit services under the base URL that the setting servers.conversation.url names.
 * Real work on the data the user gives in LocalServers.dataDir/conversation:
 *   conversations.json  {"<conversation id>": [comment, ...]}, a comment being
 *                       {"id": "...", "user_id": "...", "text": "...", "replies": [comment, ...]}
 *   config.json         the spot's config as the config endpoint answers it (optional)
 *   notifications.json  {"<post id>": [notification, ...]} in the service's notification form
 *                       (event_name, entity_id, post_title, origin_url, spot_name, message,
 *                       users, updated_at)
 *   user.json           the signed-in viewer as the user service sends it (id, display_name,
 *                       registered, ...; optional)
 *   profiles.json       {"<user id>": base} a user's profile base in the service's form
 *                       (display_name, image_id, score, is_online, private_profile, registered,
 *                       number_of_likes_received, ...)
 * Requests it answers: POST conversation/count (counts of the conversations asked for, or of every
 * conversation when none is named: top-level comments and all replies below them), GET
 * config/get/{spot}/{post} (config.json; 404 without it), POST user/data (user.json; 404 without
 * it), POST user/logout, GET notifications/
 * (the unread notifications of the x-post-id header's post), PATCH notifications/read (marks the
 * notification of that event type and entity read; 404 when there is none), PATCH
 * notifications/read-all (marks every notification of every post read), GET
 * profile/user/{id} (the user's base with id and whether the viewer follows them, and a summary
 * whose total_comments counts the user's comments and replies in conversations.json; 404 for a user
 * not in profiles.json), GET profile/user/{id}/activity?offset=&count= (a page of those comments,
 * in file order, with the next page's cursor), POST profile/followers (follows followee_user_id)
 * and POST profile/followers/{id}/delete (stops following them).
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
            exchange.requestMethod == "POST" && path == "user/data" -> {
                val user = File(dir, "user.json")
                if (user.isFile) send(exchange, 200, user.readText()) else send(exchange, 404, "{}")
            }
            exchange.requestMethod == "POST" && path == "user/logout" -> send(exchange, 200, "{}")
            exchange.requestMethod == "GET" && path.trimEnd('/') == "notifications" -> {
                val unread = unread(exchange.requestHeaders.getFirst("x-post-id"))
                send(exchange, 200, Gson().toJson(JsonObject().apply {
                    add("notifications", JsonArray().apply { unread.forEach(::add) })
                    add("cursor", JsonObject().apply {
                        addProperty("offset", 0)
                        addProperty("count", unread.size)
                        addProperty("has_next", false)
                    })
                }))
            }
            exchange.requestMethod == "PATCH" && path == "notifications/read" -> {
                val body = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
                val key = body.get("event_type")?.asString + "/" + body.get("entity_id")?.asString
                val postId = exchange.requestHeaders.getFirst("x-post-id")
                if (unread(postId).any { notificationKey(it) == key }) {
                    read.add("$postId/$key")
                    send(exchange, 200, "{}")
                } else send(exchange, 404, "{}")
            }
            exchange.requestMethod == "PATCH" && path == "notifications/read-all" -> {
                val file = File(dir, "notifications.json")
                if (file.isFile) JsonParser.parseString(file.readText()).asJsonObject.entrySet().forEach { (postId, all) ->
                    all.asJsonArray.forEach { read.add("$postId/${notificationKey(it.asJsonObject)}") }
                }
                send(exchange, 200, "{}")
            }
            exchange.requestMethod == "GET" && path.startsWith("profile/user/") -> {
                val rest = path.removePrefix("profile/user/").split('/')
                val base = profiles().getAsJsonObject(rest[0])
                if (base == null) send(exchange, 404, "{}")
                else if (rest.getOrNull(1) == "activity") send(exchange, 200, Gson().toJson(activity(rest[0], base, exchange)))
                else send(exchange, 200, Gson().toJson(profile(rest[0], base)))
            }
            exchange.requestMethod == "POST" && path == "profile/followers" -> {
                val body = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
                followed.add(body.get("followee_user_id").asString)
                send(exchange, 200, "{}")
            }
            exchange.requestMethod == "POST" && path.startsWith("profile/followers/") && path.endsWith("/delete") -> {
                followed.remove(path.removePrefix("profile/followers/").removeSuffix("/delete"))
                send(exchange, 200, "{}")
            }
            else -> send(exchange, 404, "{}")
        }
    }

    /** Users whom the viewer follows. */
    private val followed = java.util.concurrent.ConcurrentHashMap.newKeySet<String>()

    private fun profiles(): JsonObject {
        val file = File(dir, "profiles.json")
        return if (file.isFile) JsonParser.parseString(file.readText()).asJsonObject else JsonObject()
    }

    /** The user's comments and replies in every conversation, as (conversation id, comment, parent id). */
    private fun commentsOf(userId: String): List<Triple<String, JsonObject, String>> {
        val found = ArrayList<Triple<String, JsonObject, String>>()
        fun walk(conversation: String, comment: JsonObject, parent: String) {
            if (comment.get("user_id")?.asString == userId) found.add(Triple(conversation, comment, parent))
            comment.getAsJsonArray("replies")?.forEach { walk(conversation, it.asJsonObject, comment.get("id").asString) }
        }
        conversations().entrySet().forEach { (id, comments) -> comments.asJsonArray.forEach { walk(id, it.asJsonObject, "") } }
        return found
    }

    private fun profile(userId: String, base: JsonObject) = JsonObject().apply {
        add("base", base.deepCopy().apply {
            addProperty("id", userId)
            addProperty("followed", userId in followed)
        })
        add("summary", JsonObject().apply {
            addProperty("total_comments", commentsOf(userId).size)
            addProperty("total_likes_received", base.get("number_of_likes_received")?.asInt ?: 0)
        })
        addProperty("mutual", 0)
    }

    private fun activity(userId: String, base: JsonObject, exchange: HttpExchange): JsonObject {
        val query = exchange.requestURI.query.orEmpty().split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
        val offset = query["offset"]?.toIntOrNull() ?: 0
        val count = query["count"]?.toIntOrNull() ?: 8
        val all = commentsOf(userId)
        val page = all.drop(offset).take(count)
        return JsonObject().apply {
            add("cursor", JsonObject().apply {
                addProperty("offset", offset + page.size)
                addProperty("count", count)
                addProperty("has_next", offset + page.size < all.size)
            })
            add("items", JsonArray().apply {
                page.forEach { (conversation, comment, parent) ->
                    val type = if (parent.isEmpty()) "comment" else "reply"
                    add(JsonObject().apply {
                        addProperty("type", type)
                        add("data", JsonObject().apply {
                            addProperty("conversation_id", conversation)
                            add("conversation", JsonObject().apply { addProperty("title", conversation) })
                            addProperty("user_messages_count", all.size)
                            add("messages", JsonArray().apply {
                                add(JsonObject().apply {
                                    addProperty("type", type)
                                    addProperty("id", comment.get("id").asString)
                                    addProperty("time", comment.get("time")?.asDouble ?: 0.0)
                                    addProperty("reply_to", parent)
                                    add("content", JsonArray().apply {
                                        add(JsonObject().apply {
                                            addProperty("text", comment.get("text")?.asString ?: "")
                                            addProperty("type", "text")
                                        })
                                    })
                                })
                            })
                        })
                    })
                }
            })
            add("users", JsonObject().apply { add(userId, base.deepCopy().apply { addProperty("id", userId) }) })
        }
    }

    private fun conversations(): JsonObject {
        val file = File(dir, "conversations.json")
        return if (file.isFile) JsonParser.parseString(file.readText()).asJsonObject else JsonObject()
    }

    /** Notifications marked read, as "post id/event type/entity id". */
    private val read = java.util.concurrent.ConcurrentHashMap.newKeySet<String>()

    private fun unread(postId: String?): List<JsonObject> {
        val file = File(dir, "notifications.json")
        if (postId == null || !file.isFile) return emptyList()
        val all = JsonParser.parseString(file.readText()).asJsonObject.getAsJsonArray(postId) ?: return emptyList()
        return all.map { it.asJsonObject }.filter { "$postId/${notificationKey(it)}" !in read }
    }

    private fun notificationKey(notification: JsonObject): String =
        notification.get("event_name")?.asString + "/" + notification.get("entity_id")?.asString

    private fun replies(comment: JsonObject): Int =
        comment.getAsJsonArray("replies")?.sumOf { 1 + replies(it.asJsonObject) } ?: 0

    private fun send(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
