/*
 * Stands for the social feed's API server (the "wire" API behind ApiClient), on this machine. It
 * answers the thread requests that the app makes, from the threads that the user gives in
 * servers-data/wire/threads.json: a JSON array of threads ({"id", "name", "members" (users: {"id",
 * "name"}), "isPending"}). GET /threads/inbox answers the accepted ones, GET /threads/pending the pending
 * ones, each as {"threads": [...]}. POST /threads/ID/avatar_emoji with {"emoji"} sets that thread's
 * "avatarEmoji" in threads.json and answers {}, or 404 for a thread it does not hold. POST
 * /threads/messages/ID/react with {"reaction", "add"} puts the body with the message's id
 * ("message") at the end of the JSON array in servers-data/wire/reactions.json and answers {}.
 * POST /threads/messages/ID/reacters with {"reaction"} answers {"users": [...]}, the users who gave
 * that reaction to the message ID, from servers-data/wire/reacters.json: a JSON object from each
 * message's id to an object from each reaction to its users ({"id", "name"}).
 * GET /threads/ID/messages answers {"thread", "messages"}: the thread from threads.json (null when
 * it holds none) and its messages, newest first, from servers-data/wire/messages.json, a JSON
 * object from each thread's id to its messages ({"id", "text", "user", "isSeen"}).
 * GET /threads/user/UID/messages answers the same for the thread whose only member is UID ("user/UID"
 * in messages.json while there is none). POST /threads/ID/seen with {"message_id"} marks that
 * message and the older ones seen in messages.json and answers {}. POST to either messages path
 * with {"text"} puts a new message ({"id", "text", "isSeen": true}) first in that thread's list
 * and answers {"messages": [it]}.
 * GET /auth/email/status?token=T answers where the e-mail sign-in whose link carries T stands,
 * from servers-data/wire/email_links.json: a JSON object from each link's token to the user's
 * token once the link was opened, or null while it waits. An opened link answers
 * {"authResponse": {"token", "oauth"}}, a waiting one {}, an unknown one 400 with a message.
 * POST /auth/phone/confirm signs in with {"phone", "code", ...} from
 * servers-data/wire/phone_codes.json, a JSON object from each phone number to the code sent to it
 * and the user's token ({"code", "token"}): the right code answers {"token"}, another 400 with a
 * message. POST /user_content/ID/shared (signed in, with a bearer token) records that the post ID
 * was shared: the request's body ({"context", "app"}) with the post's id goes at the end of the
 * JSON array in servers-data/wire/shares.json, and the answer is {}. POST /writer/claim/confirm
 * (signed in) confirms a writer's e-mail with {"token"} from servers-data/wire/writer_claims.json,
 * a JSON object from each confirmation token to its writer: a known token answers {"author"},
 * another {"error": "INVALID_TOKEN"}. GET /user/profile (signed in) answers the user's profile from
 * servers-data/wire/profiles.json, a JSON object from each user token to a profile, or 404 when it
 * holds none. POST /user/follow/ID follows the user ID: the request's body ({"source"}) with the
 * user's id ("user") goes at the end of the JSON array in servers-data/wire/follows.json, and the
 * answer is {}. POST /user/user_list/followers/ID, /user/user_list/following/ID, /contacts/user_list
 * and /user/blocked, with {"cursor"} (none for the first page), answer a page of that list,
 * {"users": [...], "cursor"}, from servers-data/wire/user_lists.json: a JSON object from each path
 * (without its leading "/") to its users; a page holds 20 users from the cursor on, and "cursor" is
 * where the next page starts, absent on the last one. POST /invites/link/create answers the
 * invite link of the user whose bearer token it carries (or of no one, without one), {"link"}:
 * made once, on this server's address, and kept in servers-data/wire/invite_links.json, a JSON
 * object from each token to its link. GET /articles/ID answers {"article"}, the article ID from
 * servers-data/wire/articles.json (a JSON object from each article's id to the article: {"id",
 * "url", "title", "publishedAt"}), or 404 when it holds none; GET /articles/lookup_by_url?url=U
 * answers the article whose "url" is U the same way. GET /article_groups/ID answers the article group ID
 * ({"id", "title", "articles": [articles as above]}) from servers-data/wire/article_groups.json, a
 * JSON object from each group's id to the group, or 404 when it holds none. GET /places/ID answers the place ID
 * ({"id", "title", "latitude", "longitude", "city", "state", "country"}) from
 * servers-data/wire/places.json, a JSON object from each place's id to the place, or 404. GET
 * /highlights/ID answers {"highlights": [the highlight ID], "articles": []} from
 * servers-data/wire/highlights.json, a JSON object from each highlight's id to the highlight ({"id",
 * "text"}), or 404. POST /articles/stats records the time spent
 * on an article's page: the request's body ({"article_id", "url", "source", "time_spent"}) goes at
 * the end of the JSON array in servers-data/wire/article_stats.json, and the answer is {}. POST
 * /articles/ID/feedback (a path this project chose) records a reader's feedback: {"article": ID} and
 * the body ({"source", "source_id", "positive"}) go at the end of servers-data/wire/article_feedback.json,
 * and the answer is {}. GET /publishers/ID answers {"publisher"} from servers-data/wire/publishers.json
 * (a JSON object from each publisher's id to the publisher: {"id", "name"}), or 404. GET
 * /user_content/feed/NAME answers {"posts"}, the posts of the links feed NAME (e.g. "following") from
 * servers-data/wire/links_feeds.json (a JSON object from each feed's name to its posts: {"id", "title"}),
 * or 404 when it holds no such feed. GET /user_content/ID answers {"post"}, the post ID from
 * servers-data/wire/posts.json (a JSON object from each post's id to the post: {"id", "title", "url",
 * "likes"}), or 404. POST /user_content/create (a path this project chose) records a new post: the body
 * ({"type", "url", "title", "body", "images"}) goes at the end of servers-data/wire/created_posts.json,
 * and the answer is {"post": it}; without a bearer token it is 401.
 * POST /user_content/ID/like with {"add"} adds one to the "likes" of the post ID in posts.json (takes
 * one away when "add" is false) and answers {}, or 404 for a post it does not hold.
 * POST /comments/ID/delete removes the comment ID from servers-data/wire/comments.json (a JSON object
 * from each comment's id to the comment) and answers {}, or 404 when it holds none.
 * POST /comments/ID/vote with {"vote"} keeps the vote as the comment's "userVote" and answers {}; without
 * a bearer token it answers {"failureReason":"NEEDS_IDENTITY"}, and 404 when it holds no comment ID.
 * POST /comments/create_for_subject adds the body's comment ({"subjectId", "subjectType", "body",
 * "quote"}) to comments.json under a new id and answers {"comment"}; without a bearer token it is 401.
 * POST /comments/ID/edit with {"text"} sets the body of the comment ID and answers {"comment"}, or
 * 404 when it holds none.
 * GET /feeds/NAME (a path this project chose) answers {"articles"}, the articles
 * of the feed NAME (e.g. "today") from servers-data/wire/feeds.json (a JSON object from each feed's
 * name to its articles: {"id", "title", "url", "publishedAt"}), or 404. Other paths answer 404.
 */
package servers

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class WireServer(private val dataDir: File) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val moshi = Moshi.Builder().build()
    private val threadsAdapter = moshi.adapter<List<Map<String, Any?>>>(
        Types.newParameterizedType(List::class.java, Map::class.java),
    )
    private val answerAdapter = moshi.adapter<Map<String, Any?>>(Map::class.java)
    private val messagesAdapter = moshi.adapter<Map<String, List<Map<String, Any?>>>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Types.newParameterizedType(List::class.java, Map::class.java)),
    )

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): WireServer {
        server.createContext("/threads/") { exchange -> answer(exchange) }
        server.createContext("/auth/email/status") { exchange -> answerEmailStatus(exchange) }
        server.createContext("/auth/phone/confirm") { exchange -> confirmPhone(exchange) }
        server.createContext("/user_content/") { exchange -> recordShare(exchange) }
        server.createContext("/writer/claim/confirm") { exchange -> confirmWriter(exchange) }
        server.createContext("/user/profile") { exchange -> answerProfile(exchange) }
        server.createContext("/user/follow/") { exchange -> recordFollow(exchange) }
        server.createContext("/user_content/create") { exchange -> recordPost(exchange) }
        server.createContext("/articles/") { exchange -> answerArticles(exchange) }
        server.createContext("/article_groups/") { exchange -> answerArticleGroup(exchange) }
        server.createContext("/places/") { exchange -> answerPlace(exchange) }
        server.createContext("/publishers/") { exchange -> answerPublisher(exchange) }
        server.createContext("/user_content/feed/") { exchange -> answerLinksFeed(exchange) }
        server.createContext("/highlights/") { exchange -> answerHighlight(exchange) }
        server.createContext("/feeds/") { exchange -> answerFeed(exchange) }
        server.createContext("/comments/") { exchange -> if (exchange.requestURI.path.endsWith("/delete")) deleteComment(exchange) else if (exchange.requestURI.path.endsWith("/vote")) voteComment(exchange) else writeComment(exchange) }
        server.createContext("/invites/link/create") { exchange -> createInviteLink(exchange) }
        for (list in listOf("/user/user_list/", "/contacts/user_list", "/user/blocked")) {
            server.createContext(list) { exchange -> answerUserList(exchange) }
        }
        server.start()
        return this
    }

    private fun answer(exchange: HttpExchange) {
        if (exchange.requestMethod == "POST") {
            postToThreads(exchange)
            return
        }
        val messagesOf = messagesKey(exchange.requestURI.path)
        if (messagesOf != null && exchange.requestMethod == "GET") {
            val thread = threads().firstOrNull { it["id"] == messagesOf }
            send(exchange, 200, answerAdapter.toJson(mapOf("thread" to thread, "messages" to (messages()[messagesOf] ?: emptyList<Any>()))))
            return
        }
        val pending = when (exchange.requestURI.path) {
            "/threads/inbox" -> false
            "/threads/pending" -> true
            else -> null
        }
        if (pending == null || exchange.requestMethod != "GET") {
            send(exchange, 404, """{"message":"not found"}""")
            return
        }
        val threads = threads().filter { (it["isPending"] == true) == pending }
        send(exchange, 200, answerAdapter.toJson(mapOf("threads" to threads)))
    }

    private fun postToThreads(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val avatarOf = Regex("/threads/([^/]+)/avatar_emoji").matchEntire(path)?.groupValues?.get(1)
        val reactedTo = Regex("/threads/messages/([^/]+)/react").matchEntire(path)?.groupValues?.get(1)
        val reactersOf = Regex("/threads/messages/([^/]+)/reacters").matchEntire(path)?.groupValues?.get(1)
        val seenIn = Regex("/threads/([^/]+)/seen").matchEntire(path)?.groupValues?.get(1)
        val postedTo = messagesKey(path)
        val request = answerAdapter.fromJson(exchange.requestBody.readBytes().decodeToString().ifEmpty { "{}" }).orEmpty()
        synchronized(this) {
            when {
                avatarOf != null -> {
                    val threads = threads()
                    if (threads.none { it["id"] == avatarOf }) {
                        send(exchange, 404, """{"message":"no such thread"}""")
                    } else {
                        val file = File(dataDir, "wire/threads.json")
                        file.writeText(threadsAdapter.toJson(threads.map { if (it["id"] == avatarOf) it + ("avatarEmoji" to request["emoji"]) else it }))
                        send(exchange, 200, "{}")
                    }
                }
                reactedTo != null -> {
                    val file = File(dataDir, "wire/reactions.json")
                    val reactions = if (file.isFile) threadsAdapter.fromJson(file.readText()).orEmpty() else emptyList()
                    file.parentFile.mkdirs()
                    file.writeText(threadsAdapter.toJson(reactions + (mapOf("message" to reactedTo) + request)))
                    send(exchange, 200, "{}")
                }
                seenIn != null -> {
                    val all = messages()
                    val list = all[seenIn].orEmpty()
                    val at = list.indexOfFirst { it["id"] == request["message_id"] }
                    // The message and every older one (after it in the newest-first list) are seen.
                    val marked = list.mapIndexed { i, message -> if (at in 0..i) message + ("isSeen" to true) else message }
                    writeMessages(all + (seenIn to marked))
                    send(exchange, 200, "{}")
                }
                postedTo != null -> {
                    val all = messages()
                    val list = all[postedTo].orEmpty()
                    val message = mapOf("id" to "m${all.values.sumOf { it.size } + 1}", "text" to request["text"], "isSeen" to true)
                    writeMessages(all + (postedTo to listOf(message) + list))
                    send(exchange, 200, answerAdapter.toJson(mapOf("messages" to listOf(message))))
                }
                reactersOf != null -> {
                    val byReaction = dataFile("wire/reacters.json")[reactersOf] as? Map<*, *>
                    val users = byReaction?.get(request["reaction"]) as? List<*> ?: emptyList<Any>()
                    send(exchange, 200, answerAdapter.toJson(mapOf("users" to users)))
                }
                else -> send(exchange, 404, """{"message":"not found"}""")
            }
        }
    }

    private fun answerEmailStatus(exchange: HttpExchange) {
        val token = exchange.requestURI.rawQuery.orEmpty().split('&')
            .map { it.split('=', limit = 2) }
            .firstOrNull { it[0] == "token" }
            ?.let { URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") }
        val file = File(dataDir, "wire/email_links.json")
        val links = if (file.isFile) answerAdapter.fromJson(file.readText()).orEmpty() else emptyMap()
        when {
            exchange.requestMethod != "GET" -> send(exchange, 404, """{"message":"not found"}""")
            token == null || token !in links -> send(exchange, 400, answerAdapter.toJson(mapOf("message" to "This sign-in link is not known.")))
            else -> {
                val userToken = links[token]
                val answer = if (userToken == null) emptyMap() else mapOf("authResponse" to mapOf("token" to userToken, "oauth" to userToken))
                send(exchange, 200, answerAdapter.toJson(answer))
            }
        }
    }

    private fun confirmPhone(exchange: HttpExchange) {
        if (exchange.requestMethod != "POST") {
            send(exchange, 404, """{"message":"not found"}""")
            return
        }
        val request = answerAdapter.fromJson(exchange.requestBody.readBytes().decodeToString()).orEmpty()
        val file = File(dataDir, "wire/phone_codes.json")
        val codes = if (file.isFile) answerAdapter.fromJson(file.readText()).orEmpty() else emptyMap()
        val entry = codes[request["phone"]] as? Map<*, *>
        if (entry == null || entry["code"] != request["code"]) {
            send(exchange, 400, answerAdapter.toJson(mapOf("message" to "That code is not right for this number.")))
        } else {
            send(exchange, 200, answerAdapter.toJson(mapOf("token" to entry["token"])))
        }
    }

    private fun recordShare(exchange: HttpExchange) {
        if (exchange.requestMethod == "GET") {
            val post = dataFile("wire/posts.json")[exchange.requestURI.path.removePrefix("/user_content/")]
            return if (post == null) send(exchange, 404, """{"message":"no such post"}""") else send(exchange, 200, answerAdapter.toJson(mapOf("post" to post)))
        }
        Regex("/user_content/([^/]+)/like").matchEntire(exchange.requestURI.path)?.let { return likePost(exchange, it.groupValues[1]) }
        val postId = Regex("/user_content/([^/]+)/shared").matchEntire(exchange.requestURI.path)?.groupValues?.get(1)
        when {
            postId == null || exchange.requestMethod != "POST" -> send(exchange, 404, """{"message":"not found"}""")
            exchange.requestHeaders.getFirst("Authorization")?.startsWith("Bearer ") != true ->
                send(exchange, 401, """{"message":"sign in first"}""")
            else -> {
                val share = answerAdapter.fromJson(exchange.requestBody.readBytes().decodeToString()).orEmpty()
                synchronized(this) {
                    val file = File(dataDir, "wire/shares.json")
                    val shares = if (file.isFile) threadsAdapter.fromJson(file.readText()).orEmpty() else emptyList()
                    file.parentFile.mkdirs()
                    file.writeText(threadsAdapter.toJson(shares + (mapOf("post" to postId) + share)))
                }
                send(exchange, 200, "{}")
            }
        }
    }

    private fun recordFollow(exchange: HttpExchange) {
        val userId = Regex("/user/follow/([^/]+)").matchEntire(exchange.requestURI.path)?.groupValues?.get(1)
        if (userId == null || exchange.requestMethod != "POST") {
            send(exchange, 404, """{"message":"not found"}""")
            return
        }
        val follow = answerAdapter.fromJson(exchange.requestBody.readBytes().decodeToString().ifEmpty { "{}" }).orEmpty()
        synchronized(this) {
            val file = File(dataDir, "wire/follows.json")
            val follows = if (file.isFile) threadsAdapter.fromJson(file.readText()).orEmpty() else emptyList()
            file.parentFile.mkdirs()
            file.writeText(threadsAdapter.toJson(follows + (mapOf("user" to userId) + follow)))
        }
        send(exchange, 200, "{}")
    }

    private fun recordPost(exchange: HttpExchange) {
        if (exchange.requestMethod != "POST") return send(exchange, 404, """{"message":"not found"}""")
        if (exchange.requestHeaders.getFirst("Authorization")?.startsWith("Bearer ") != true) return send(exchange, 401, """{"message":"sign in first"}""")
        val post = answerAdapter.fromJson(exchange.requestBody.readBytes().decodeToString()).orEmpty()
        synchronized(this) {
            val file = File(dataDir, "wire/created_posts.json")
            val posts = if (file.isFile) threadsAdapter.fromJson(file.readText()).orEmpty() else emptyList()
            file.parentFile.mkdirs()
            file.writeText(threadsAdapter.toJson(posts + post))
        }
        send(exchange, 200, answerAdapter.toJson(mapOf("post" to post)))
    }

    private fun answerArticles(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (path == "/articles/stats" && exchange.requestMethod == "POST") {
            val stats = answerAdapter.fromJson(exchange.requestBody.readBytes().decodeToString().ifEmpty { "{}" }).orEmpty()
            synchronized(this) {
                val file = File(dataDir, "wire/article_stats.json")
                val all = if (file.isFile) threadsAdapter.fromJson(file.readText()).orEmpty() else emptyList()
                file.parentFile.mkdirs()
                file.writeText(threadsAdapter.toJson(all + stats))
            }
            send(exchange, 200, "{}")
            return
        }
        if (path.endsWith("/feedback") && exchange.requestMethod == "POST") {
            val feedback = answerAdapter.fromJson(exchange.requestBody.readBytes().decodeToString().ifEmpty { "{}" }).orEmpty()
            synchronized(this) {
                val file = File(dataDir, "wire/article_feedback.json")
                val all = if (file.isFile) threadsAdapter.fromJson(file.readText()).orEmpty() else emptyList()
                file.parentFile.mkdirs()
                file.writeText(threadsAdapter.toJson(all + (mapOf("article" to path.removePrefix("/articles/").removeSuffix("/feedback")) + feedback)))
            }
            send(exchange, 200, "{}")
            return
        }
        val articles = dataFile("wire/articles.json")
        val article = when {
            exchange.requestMethod != "GET" -> null
            path == "/articles/lookup_by_url" -> {
                val url = exchange.requestURI.rawQuery.orEmpty().split("&").firstOrNull { it.startsWith("url=") }
                    ?.let { URLDecoder.decode(it.removePrefix("url="), "UTF-8") }
                articles.values.firstOrNull { (it as? Map<*, *>)?.get("url") == url }
            }
            else -> articles[path.removePrefix("/articles/")]
        }
        if (article == null) send(exchange, 404, """{"message":"no such article"}""")
        else send(exchange, 200, answerAdapter.toJson(mapOf("article" to article)))
    }

    private fun answerPlace(exchange: HttpExchange) {
        @Suppress("UNCHECKED_CAST")
        val place = dataFile("wire/places.json")[exchange.requestURI.path.removePrefix("/places/")] as? Map<String, Any?>
        when {
            exchange.requestMethod != "GET" -> send(exchange, 404, """{"message":"not found"}""")
            place == null -> send(exchange, 404, """{"message":"no such place"}""")
            else -> send(exchange, 200, answerAdapter.toJson(place))
        }
    }

    private fun answerPublisher(exchange: HttpExchange) {
        val publisher = dataFile("wire/publishers.json")[exchange.requestURI.path.removePrefix("/publishers/")]
        when {
            exchange.requestMethod != "GET" -> send(exchange, 404, """{"message":"not found"}""")
            publisher == null -> send(exchange, 404, """{"message":"no such publisher"}""")
            else -> send(exchange, 200, answerAdapter.toJson(mapOf("publisher" to publisher)))
        }
    }

    private fun likePost(exchange: HttpExchange, id: String) {
        val add = answerAdapter.fromJson(exchange.requestBody.readBytes().decodeToString().ifEmpty { "{}" }).orEmpty()["add"] == true
        synchronized(this) {
            val posts = dataFile("wire/posts.json")
            @Suppress("UNCHECKED_CAST") val post = posts[id] as? Map<String, Any?>
            if (exchange.requestMethod != "POST" || post == null) {
                send(exchange, 404, """{"message":"no such post"}""")
            } else {
                val likes = (post["likes"] as? Number ?: 0).toInt() + if (add) 1 else -1
                File(dataDir, "wire/posts.json").writeText(answerAdapter.toJson(posts + (id to (post + ("likes" to likes)))))
                send(exchange, 200, "{}")
            }
        }
    }

    private fun deleteComment(exchange: HttpExchange) {
        val id = Regex("/comments/([^/]+)/delete").matchEntire(exchange.requestURI.path)?.groupValues?.get(1)
        synchronized(this) {
            val comments = dataFile("wire/comments.json")
            if (exchange.requestMethod != "POST" || id == null || id !in comments) {
                send(exchange, 404, """{"message":"no such comment"}""")
            } else {
                File(dataDir, "wire/comments.json").writeText(answerAdapter.toJson(comments - id))
                send(exchange, 200, "{}")
            }
        }
    }

    private fun voteComment(exchange: HttpExchange) {
        val id = Regex("/comments/([^/]+)/vote").matchEntire(exchange.requestURI.path)?.groupValues?.get(1)
        val vote = answerAdapter.fromJson(exchange.requestBody.readBytes().decodeToString()).orEmpty()["vote"]
        synchronized(this) {
            val comments = dataFile("wire/comments.json")
            @Suppress("UNCHECKED_CAST") val comment = comments[id] as? Map<String, Any?>
            when {
                exchange.requestMethod != "POST" || id == null || comment == null -> send(exchange, 404, """{"message":"no such comment"}""")
                bearer(exchange) == null -> send(exchange, 200, """{"failureReason":"NEEDS_IDENTITY"}""")
                else -> {
                    File(dataDir, "wire/comments.json").writeText(answerAdapter.toJson(comments + (id to comment + ("userVote" to vote))))
                    send(exchange, 200, "{}")
                }
            }
        }
    }

    private fun writeComment(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val editId = Regex("/comments/([^/]+)/edit").matchEntire(path)?.groupValues?.get(1)
        if (exchange.requestMethod != "POST" || (editId == null && path != "/comments/create_for_subject")) return send(exchange, 404, """{"message":"not found"}""")
        if (editId == null && bearer(exchange) == null) return send(exchange, 401, """{"message":"sign in first"}""")
        val body = answerAdapter.fromJson(exchange.requestBody.readBytes().decodeToString()).orEmpty()
        synchronized(this) {
            val comments = dataFile("wire/comments.json")
            @Suppress("UNCHECKED_CAST") val old = editId?.let { comments[it] } as? Map<String, Any?>
            if (editId != null && old == null) return send(exchange, 404, """{"message":"no such comment"}""")
            val id = editId ?: generateSequence(comments.size + 1) { it + 1 }.map { "c$it" }.first { it !in comments }
            val comment = if (old != null) old + ("body" to body["text"]) else body + ("id" to id)
            File(dataDir, "wire/comments.json").apply { parentFile.mkdirs() }.writeText(answerAdapter.toJson(comments + (id to comment)))
            send(exchange, 200, answerAdapter.toJson(mapOf("comment" to comment)))
        }
    }

    private fun answerLinksFeed(exchange: HttpExchange) {
        val posts = dataFile("wire/links_feeds.json")[exchange.requestURI.path.removePrefix("/user_content/feed/")]
        when {
            exchange.requestMethod != "GET" || posts == null -> send(exchange, 404, """{"message":"no such feed"}""")
            else -> send(exchange, 200, answerAdapter.toJson(mapOf("posts" to posts)))
        }
    }

    private fun answerFeed(exchange: HttpExchange) {
        val articles = dataFile("wire/feeds.json")[exchange.requestURI.path.removePrefix("/feeds/")]
        when {
            exchange.requestMethod != "GET" || articles == null -> send(exchange, 404, """{"message":"no such feed"}""")
            else -> send(exchange, 200, answerAdapter.toJson(mapOf("articles" to articles)))
        }
    }

    private fun answerHighlight(exchange: HttpExchange) {
        val highlight = dataFile("wire/highlights.json")[exchange.requestURI.path.removePrefix("/highlights/")]
        when {
            exchange.requestMethod != "GET" -> send(exchange, 404, """{"message":"not found"}""")
            highlight == null -> send(exchange, 404, """{"message":"no such highlight"}""")
            else -> send(exchange, 200, answerAdapter.toJson(mapOf("highlights" to listOf(highlight), "articles" to emptyList<Any>())))
        }
    }

    private fun answerArticleGroup(exchange: HttpExchange) {
        val id = exchange.requestURI.path.removePrefix("/article_groups/")
        @Suppress("UNCHECKED_CAST")
        val group = dataFile("wire/article_groups.json")[id] as? Map<String, Any?>
        when {
            exchange.requestMethod != "GET" -> send(exchange, 404, """{"message":"not found"}""")
            group == null -> send(exchange, 404, """{"message":"no such article group"}""")
            else -> send(exchange, 200, answerAdapter.toJson(group))
        }
    }

    private fun createInviteLink(exchange: HttpExchange) {
        if (exchange.requestMethod != "POST") {
            send(exchange, 404, """{"message":"not found"}""")
            return
        }
        val token = bearer(exchange).orEmpty()
        val link = synchronized(this) {
            val links = dataFile("wire/invite_links.json")
            links[token] as? String ?: "$url/invite/${java.util.UUID.randomUUID()}".also {
                val file = File(dataDir, "wire/invite_links.json")
                file.parentFile.mkdirs()
                file.writeText(answerAdapter.toJson(links + (token to it)))
            }
        }
        send(exchange, 200, answerAdapter.toJson(mapOf("link" to link)))
    }

    private fun answerUserList(exchange: HttpExchange) {
        if (exchange.requestMethod != "POST") {
            send(exchange, 404, """{"message":"not found"}""")
            return
        }
        val request = answerAdapter.fromJson(exchange.requestBody.readBytes().decodeToString().ifEmpty { "{}" }).orEmpty()
        val users = dataFile("wire/user_lists.json")[exchange.requestURI.path.removePrefix("/")] as? List<*> ?: emptyList<Any>()
        val start = (request["cursor"] as? String)?.toIntOrNull()?.coerceIn(0, users.size) ?: 0
        val end = minOf(start + USER_LIST_PAGE, users.size)
        val page = mapOf("users" to users.subList(start, end)) + (if (end < users.size) mapOf("cursor" to end.toString()) else emptyMap())
        send(exchange, 200, answerAdapter.toJson(page))
    }

    private fun confirmWriter(exchange: HttpExchange) {
        when {
            exchange.requestMethod != "POST" -> send(exchange, 404, """{"message":"not found"}""")
            bearer(exchange) == null -> send(exchange, 401, """{"message":"sign in first"}""")
            else -> {
                val token = answerAdapter.fromJson(exchange.requestBody.readBytes().decodeToString()).orEmpty()["token"]
                val author = dataFile("wire/writer_claims.json")[token]
                val answer = if (author == null) mapOf("error" to "INVALID_TOKEN") else mapOf("author" to author)
                send(exchange, 200, answerAdapter.toJson(answer))
            }
        }
    }

    private fun answerProfile(exchange: HttpExchange) {
        val token = bearer(exchange)
        val profile = token?.let { dataFile("wire/profiles.json")[it] }
        when {
            exchange.requestMethod != "GET" -> send(exchange, 404, """{"message":"not found"}""")
            token == null -> send(exchange, 401, """{"message":"sign in first"}""")
            profile == null -> send(exchange, 404, """{"message":"no profile"}""")
            else -> @Suppress("UNCHECKED_CAST") send(exchange, 200, answerAdapter.toJson(profile as Map<String, Any?>))
        }
    }

    private fun bearer(exchange: HttpExchange): String? =
        exchange.requestHeaders.getFirst("Authorization")?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")

    private fun dataFile(name: String): Map<String, Any?> {
        val file = File(dataDir, name)
        return if (file.isFile) answerAdapter.fromJson(file.readText()).orEmpty() else emptyMap()
    }

    private fun threads(): List<Map<String, Any?>> {
        val file = File(dataDir, "wire/threads.json")
        return if (file.isFile) threadsAdapter.fromJson(file.readText()).orEmpty() else emptyList()
    }

    /**
     * The key in messages.json of the thread that a /threads/ID/messages or
     * /threads/user/UID/messages path names: ID, or the id of the thread whose only member is UID
     * ("user/UID" while there is none); null for other paths.
     */
    private fun messagesKey(path: String): String? {
        Regex("/threads/user/([^/]+)/messages").matchEntire(path)?.let { match ->
            val user = match.groupValues[1]
            val members = { thread: Map<String, Any?> -> (thread["members"] as? List<*>).orEmpty().map { (it as? Map<*, *>)?.get("id") } }
            return threads().firstOrNull { members(it) == listOf(user) }?.get("id") as? String ?: "user/$user"
        }
        return Regex("/threads/([^/]+)/messages").matchEntire(path)?.groupValues?.get(1)
    }

    private fun messages(): Map<String, List<Map<String, Any?>>> {
        val file = File(dataDir, "wire/messages.json")
        return if (file.isFile) messagesAdapter.fromJson(file.readText()).orEmpty() else emptyMap()
    }

    private fun writeMessages(messages: Map<String, List<Map<String, Any?>>>) {
        val file = File(dataDir, "wire/messages.json")
        file.parentFile.mkdirs()
        file.writeText(messagesAdapter.toJson(messages))
    }

    private fun send(exchange: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private companion object {
        const val USER_LIST_PAGE = 20
    }
}
