/*
 * Replacement for the news SDK's API host (the base URL of YConfigParameters, setting
 * servers.news.url). It answers the requests that the local features make, from the data the
 * user gives in LocalServers.dataDir:
 *   GET /api/v1/events?location=woeid:<id>&eventCount=<n>&offset=<k>  from events.json, a JSON
 *   array of events in the service's item form (id, title, venueName, city, displayStartDate,
 *   photos, eventUrl, ...), each with a "woeid" naming the place it is at. It answers the
 *   place's events from offset k (0 when absent), n at a time, with the next page's offset in
 *   meta.next (none after the last page).
 *   GET /api/v1/notification/categories?appId=news_android&features=<list>  from
 *   notification_categories.json, a JSON array of push notification categories in the service's
 *   form (notificationTag, id, label, description, autoSubscribeMode, unsubscribable), answered
 *   under result.notificationTypes (none when the file is absent).
 *   GET /api/v1/geo/searchAssist?appId=news_android&query=<text>  from locations.json, a JSON array
 *   of places (locationName, woeId): those whose name holds the text, in any case, under
 *   "locations" (none when the file is absent).
 *   GET /api/v1/notification/history/<user id>?tags=<types>&lastUpdate=<time>  from
 *   notifications/<user id>.json, a JSON array of the user's notifications in the service's form
 *   (type, lastUpdate, ...), answered under items.result (none when the file is absent).
 *   GET /api/v2/multistreams/meta/<stream id>  from multistreams/<stream id>.json, the stream's
 *   meta as the service gives it (name, title, subtitle, module_order); 404 when there is none.
 *   GET /v3/weather/all?woeid=<id>  from weather/<id>.json, the place's weather as the weather
 *   service gives it (current_observations, daily_forecasts, unified_geo_locations); 404 when
 *   there is none.
 *   GET /api/vibe/v2/posts/postFromContentIds?uuids=<id,id,...>  from posts.json, an object of
 *   post contents by uuid (uuid, title, url, provider, contentType, ...): a post stream item
 *   ({"type": "post", "id", "content"}) for each uuid that it holds, in the order asked, under
 *   items.result.
 *   GET /api/v2/articles/<uuid>  and  GET /api/v2/articles/deeplink?url=<link>  the post of posts.json
 *   under that uuid, or whose url is the link, as one post stream item under items.result; 404
 *   when posts.json holds none.
 *   GET /api/vibe/v4/posts/related/stream?uuid=<id>&count=<n>  the post's related posts: of the
 *   first n uuids that related_posts.json (an object of a post's uuid to an array of uuids) lists
 *   for it, those that posts.json holds, as post stream items under items.result.
 *   POST /api/v1/bookmarks-list?appId=...  from bookmarks.json, a JSON array of the saved posts'
 *   contents, answered in that order as post stream items under items.result (none when the file
 *   is absent).
 *   GET /api/v1/search/assist?terms=<text>&count=<n>  from search_suggestions.json, a JSON array of
 *   terms: the first n that hold the text, in any case, as the keywords of items.result's one result.
 *   GET /api/v2/gql/search?terms=<text>&count=<n>&next=<k>  the posts of posts.json whose title
 *   holds the text, in any case, from the k-th (0 when absent), n at a time, as post stream items
 *   under data.search.items.result, with the next page's k in data.search.meta.result[0].next (none
 *   after the last page); 500 when posts.json is no JSON object.
 *   GET /api/v3/topics/editorial?appId=news_android  answers topics.json, the topics and publishers
 *   that the user can follow as the service gives them ({"news": {"topics", "publishers"}}); 404
 *   when there is none.
 *   POST /api/v2/multistreams/videohub?appId=news_android  (a path this project chose) for each
 *   topic of its body ({"topics": [{"id", "name", "type", "streamCount"}]}) a topic item of that
 *   type, its "listId" the id, holding the first streamCount posts of videohub/<id>.json (a JSON
 *   array of post contents) as post stream items; none when the file is absent.
 *   PUT /api/v2/topics?appId=news_android  follows the topics ("list") and publishers
 *   ("publisher") of its body: their ids are added to those of followed_topics.json
 *   ({"list", "publisher"}), and it answers an empty result; DELETE unfollows them, taking them out.
 *   GET /api/v1/newsfeed/<stream id>  (a path this project chose) from newsfeed/<stream id>.json, a
 *   JSON array of the stream's contents in the stream SDK's form (uuid, title, type, link, ...): the
 *   first 10 under items.result, the uuids of the rest under more.result; 404 when there is none.
 *   GET /api/v1/contents?uuids=<id,id,...>  (a path this project chose) the contents of those uuids
 *   that the newsfeed files hold, in the order asked, under items.result.
 *   GET /api/v1/gql/stream_view?uuid=<id>&count=N  the article's related stories, the first N items
 *   (default 10) of related/<id>.json (an array of content items: id, content), under data.stream_view.stream;
 *   404 when there is none.
 *   GET /api/v1/gql/content_view?uuid=<id>  the X-Ray entities of xray/<id>.json (a JSON array of
 *   entities in the service's form: id, type, subType, shortName, longName, image) as the
 *   article's content, under data.contents[0].content.xrayMeta, with status OK; 404 when there is none.
 *   GET /api/vibe/v2/topics/exists?name=<name>  whether no vibe of vibes.json (an object of vibes by
 *   id: {"id", "name", "description", "image"}) has that name, in any case, under topics.result[0]
 *   ({"name", "isAvailable"}); POST /api/vibe/v2/topics adds its body's vibe (name, description,
 *   image) to vibes.json under a new id and PUT /api/vibe/v2/topics/<id> sets the description and
 *   image that its body gives (404 for a vibe that is not there); both answer the vibe under
 *   topics.result.
 *   GET /api/vibe/v2/smartlink?url=<link>  (the key "url" is this project's choice) the preview of
 *   smartlinks.json (an object of previews by link, in the service's form: type LINK, IMAGE or
 *   VIDEO, url, title, description, image {url, width, height}, attribution {name, url}) under
 *   smartlink.result, none for an unknown link.
 *   POST /api/vibe/v2/post  appends its body (topics, contentCommentary, content) to
 *   user_posts.json, a JSON array, and answers it as a post stream item under items.result.
 */
package servers

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

object NewsApiServer {
    fun start(): String {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/v1/events") { exchange -> answer(exchange, events(query(exchange))) }
        server.createContext("/api/v1/notification/categories") { exchange -> answer(exchange, notificationCategories()) }
        server.createContext("/api/v1/notification/history/") { exchange -> answer(exchange, notificationHistory(exchange)) }
        server.createContext("/api/v1/geo/searchAssist") { exchange -> answer(exchange, places(query(exchange))) }
        server.createContext("/api/v2/multistreams/meta/") { exchange -> answer(exchange, meta(exchange)) }
        server.createContext("/v3/weather/all") { exchange ->
            val file = File(LocalServers.dataDir, "weather/${query(exchange)["woeid"]?.toLongOrNull()}.json")
            answer(exchange, if (file.exists()) 200 to file.readText() else 404 to "{}")
        }
        server.createContext("/api/vibe/v2/posts/postFromContentIds") { exchange -> answer(exchange, posts(query(exchange))) }
        server.createContext("/api/v2/articles/") { exchange -> answer(exchange, article(exchange)) }
        server.createContext("/api/vibe/v4/posts/related/stream") { exchange -> answer(exchange, relatedPosts(query(exchange))) }
        server.createContext("/api/v1/search/assist") { exchange -> answer(exchange, suggestions(query(exchange))) }
        server.createContext("/api/v2/gql/search") { exchange -> answer(exchange, search(query(exchange))) }
        server.createContext("/api/v1/bookmarks-list") { exchange -> answer(exchange, bookmarks()) }
        server.createContext("/api/v3/topics/editorial") { exchange ->
            val file = File(LocalServers.dataDir, "topics.json")
            answer(exchange, if (file.exists()) 200 to file.readText() else 404 to "{}")
        }
        server.createContext("/api/v1/gql/content_view") { exchange ->
            val uuid = query(exchange)["uuid"].orEmpty()
            val file = File(LocalServers.dataDir, "xray/$uuid.json")
            val content = JsonObject().apply { addProperty("id", uuid); if (file.isFile) add("xrayMeta", JsonParser.parseString(file.readText())) }
            val contents = JsonArray().apply { add(JsonObject().apply { add("content", content) }) }
            answer(exchange, if (file.isFile) 200 to JsonObject().apply { addProperty("status", "OK"); add("data", JsonObject().apply { add("contents", contents) }) }.toString() else 404 to "{}")
        }
        server.createContext("/api/v1/gql/stream_view") { exchange -> answer(exchange, relatedStories(query(exchange))) }
        server.createContext("/api/v2/multistreams/videohub") { exchange -> answer(exchange, videoHub(exchange)) }
        server.createContext("/api/v2/topics") { exchange ->
            answer(exchange, if (exchange.requestMethod in listOf("PUT", "DELETE")) follow(exchange) else 404 to "{}")
        }
        server.createContext("/api/v1/newsfeed/") { exchange -> answer(exchange, newsFeed(exchange)) }
        server.createContext("/api/v1/contents") { exchange -> answer(exchange, contents(query(exchange))) }
        server.createContext("/api/vibe/v2/topics") { exchange -> answer(exchange, vibes(exchange)) }
        server.createContext("/api/vibe/v2/smartlink") { exchange ->
            val file = File(LocalServers.dataDir, "smartlinks.json")
            val link = if (file.isFile) JsonParser.parseString(file.readText()).asJsonObject.get(query(exchange)["url"]) else null
            val result = JsonArray().apply { if (link != null) add(link) }
            answer(exchange, 200 to JsonObject().apply { add("smartlink", JsonObject().apply { add("result", result) }) }.toString())
        }
        server.createContext("/api/vibe/v2/post") { exchange -> answer(exchange, userPost(exchange)) }
        server.start()
        return "http://127.0.0.1:${server.address.port}/"
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
            val (key, value) = it.split('=', limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun events(query: Map<String, String>): Pair<Int, String> {
        val place = query["location"]?.removePrefix("woeid:") ?: return 400 to "{}"
        val count = query["eventCount"]?.toIntOrNull() ?: 10
        val offset = query["offset"]?.toIntOrNull() ?: 0
        val file = File(LocalServers.dataDir, "events.json")
        val all = if (file.exists()) JsonParser.parseString(file.readText()).asJsonArray else JsonArray()
        val here = all.map { it.asJsonObject }.filter { it.get("woeid")?.asString == place }
        val page = here.drop(offset).take(count)
        val meta = JsonObject().apply {
            addProperty("searchTotal", here.size.toString())
            addProperty("pageTotal", page.size.toString())
            if (offset + count < here.size) addProperty("next", (offset + count).toString())
        }
        val result = JsonObject().apply {
            addProperty("type", "events")
            add("meta", meta)
            add("items", JsonArray().apply { page.forEach { add(it) } })
        }
        val body = JsonObject().apply { add("items", JsonObject().apply { add("result", JsonArray().apply { add(result) }) }) }
        return 200 to body.toString()
    }

    private fun places(query: Map<String, String>): Pair<Int, String> {
        val text = query["query"] ?: return 400 to "{}"
        val file = File(LocalServers.dataDir, "locations.json")
        val all = if (file.exists()) JsonParser.parseString(file.readText()).asJsonArray else JsonArray()
        val found = all.filter { it.asJsonObject.get("locationName")?.asString.orEmpty().contains(text, ignoreCase = true) }
        return 200 to JsonObject().apply { add("locations", JsonArray().apply { found.forEach { add(it) } }) }.toString()
    }

    private fun notificationCategories(): Pair<Int, String> {
        val file = File(LocalServers.dataDir, "notification_categories.json")
        val categories = try {
            if (file.exists()) JsonParser.parseString(file.readText()).asJsonArray else JsonArray()
        } catch (e: RuntimeException) {
            return 500 to "{}"
        }
        val result = JsonObject().apply { add("notificationTypes", categories) }
        return 200 to JsonObject().apply { add("result", result) }.toString()
    }

    private fun notificationHistory(exchange: HttpExchange): Pair<Int, String> {
        val file = File(LocalServers.dataDir, "notifications/" + exchange.requestURI.path.substringAfterLast('/') + ".json")
        val items = if (file.isFile) JsonParser.parseString(file.readText()).asJsonArray else JsonArray()
        return 200 to JsonObject().apply { add("items", JsonObject().apply { add("result", items) }) }.toString()
    }

    private fun meta(exchange: HttpExchange): Pair<Int, String> {
        val file = File(LocalServers.dataDir, "multistreams/" + exchange.requestURI.path.substringAfterLast('/') + ".json")
        return if (file.isFile) 200 to file.readText() else 404 to "{}"
    }

    private fun posts(query: Map<String, String>): Pair<Int, String> {
        val file = File(LocalServers.dataDir, "posts.json")
        val all = if (file.exists()) JsonParser.parseString(file.readText()).asJsonObject else JsonObject()
        val items = JsonArray()
        query["uuids"].orEmpty().split(',').filter { all.has(it) }.forEach { uuid ->
            items.add(JsonObject().apply {
                addProperty("type", "post")
                addProperty("id", uuid)
                add("content", all.get(uuid))
            })
        }
        return 200 to JsonObject().apply { add("items", JsonObject().apply { add("result", items) }) }.toString()
    }

    private fun article(exchange: HttpExchange): Pair<Int, String> {
        val file = File(LocalServers.dataDir, "posts.json")
        val all = if (file.exists()) JsonParser.parseString(file.readText()).asJsonObject else JsonObject()
        val id = exchange.requestURI.path.substringAfterLast('/')
        val url = query(exchange)["url"]
        val uuid = if (id != "deeplink") id else all.entrySet().firstOrNull { it.value.asJsonObject.get("url")?.asString == url }?.key
        return if (uuid != null && all.has(uuid)) posts(mapOf("uuids" to uuid)) else 404 to "{}"
    }

    private fun relatedPosts(query: Map<String, String>): Pair<Int, String> {
        val file = File(LocalServers.dataDir, "related_posts.json")
        val all = if (file.exists()) JsonParser.parseString(file.readText()).asJsonObject else JsonObject()
        val uuids = all.getAsJsonArray(query["uuid"].orEmpty())?.map { it.asString }.orEmpty()
        return posts(mapOf("uuids" to uuids.take(query["count"]?.toIntOrNull() ?: 10).joinToString(",")))
    }

    private fun suggestions(query: Map<String, String>): Pair<Int, String> {
        val file = File(LocalServers.dataDir, "search_suggestions.json")
        val terms = if (file.exists()) JsonParser.parseString(file.readText()).asJsonArray.map { it.asString } else emptyList()
        val text = query["terms"].orEmpty()
        val found = JsonArray().apply { terms.filter { it.contains(text, true) }.take(query["count"]?.toIntOrNull() ?: 10).forEach(::add) }
        val result = JsonArray().apply { add(JsonObject().apply { add("keywords", found) }) }
        return 200 to JsonObject().apply { add("items", JsonObject().apply { add("result", result) }) }.toString()
    }

    private fun search(query: Map<String, String>): Pair<Int, String> {
        val file = File(LocalServers.dataDir, "posts.json")
        val all = try {
            if (file.exists()) JsonParser.parseString(file.readText()).asJsonObject else JsonObject()
        } catch (e: RuntimeException) {
            return 500 to "{}"
        }
        val text = query["terms"].orEmpty()
        val found = all.entrySet().filter { it.value.asJsonObject.get("title")?.asString.orEmpty().contains(text, true) }
        val from = query["next"]?.toIntOrNull() ?: 0
        val count = query["count"]?.toIntOrNull() ?: 10
        val items = JsonArray()
        found.drop(from).take(count).forEach { (uuid, content) ->
            items.add(JsonObject().apply { addProperty("type", "post"); addProperty("id", uuid); add("content", content) })
        }
        val meta = JsonArray()
        if (from + count < found.size) meta.add(JsonObject().apply { addProperty("next", (from + count).toString()) })
        val search = JsonObject().apply {
            add("items", JsonObject().apply { add("result", items) })
            add("meta", JsonObject().apply { add("result", meta) })
        }
        return 200 to JsonObject().apply { add("data", JsonObject().apply { add("search", search) }) }.toString()
    }

        private fun bookmarks(): Pair<Int, String> {
        val file = File(LocalServers.dataDir, "bookmarks.json")
        val saved = if (file.exists()) JsonParser.parseString(file.readText()).asJsonArray else JsonArray()
        val items = JsonArray()
        saved.forEach { content -> items.add(JsonObject().apply { addProperty("type", "post"); add("content", content) }) }
        return 200 to JsonObject().apply { add("items", JsonObject().apply { add("result", items) }) }.toString()
    }

    private fun videoHub(exchange: HttpExchange): Pair<Int, String> {
        val body = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
        val topics = JsonArray()
        body.getAsJsonArray("topics")?.map { it.asJsonObject }?.forEach { topic ->
            val id = topic.get("id").asString
            val file = File(LocalServers.dataDir, "videohub/$id.json")
            val posts = if (file.isFile) JsonParser.parseString(file.readText()).asJsonArray else JsonArray()
            val items = JsonArray()
            posts.take(topic.get("streamCount")?.asInt ?: posts.size()).forEach { content ->
                items.add(JsonObject().apply { addProperty("type", "post"); add("content", content) })
            }
            topics.add(JsonObject().apply {
                add("type", topic.get("type")); addProperty("listId", id); add("list", topic.get("name")); add("items", items)
            })
        }
        return 200 to JsonObject().apply { add("items", JsonObject().apply { add("result", topics) }) }.toString()
    }

    private fun follow(exchange: HttpExchange): Pair<Int, String> {
        val body = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
        val file = File(LocalServers.dataDir, "followed_topics.json")
        val followed = if (file.exists()) JsonParser.parseString(file.readText()).asJsonObject else JsonObject()
        for (key in listOf("list", "publisher")) {
            val ids = (followed.getAsJsonArray(key) ?: JsonArray()).map { it.asString }.toMutableSet()
            body.getAsJsonArray(key)?.forEach { if (exchange.requestMethod == "PUT") ids += it.asString else ids -= it.asString }
            followed.add(key, JsonArray().apply { ids.forEach(::add) })
        }
        file.writeText(followed.toString())
        return 200 to JsonObject().apply { add("result", JsonObject().apply { add("entities", JsonArray()) }) }.toString()
    }

    private fun relatedStories(query: Map<String, String>): Pair<Int, String> {
        val file = File(LocalServers.dataDir, "related/" + query["uuid"].orEmpty() + ".json")
        if (!file.isFile) return 404 to "{}"
        val stream = JsonArray().apply { JsonParser.parseString(file.readText()).asJsonArray.take(query["count"]?.toIntOrNull() ?: 10).forEach(::add) }
        val view = JsonObject().apply { add("stream", stream) }
        return 200 to JsonObject().apply { add("data", JsonObject().apply { add("stream_view", view) }) }.toString()
    }

    private fun newsFeed(exchange: HttpExchange): Pair<Int, String> {
        val file = File(LocalServers.dataDir, "newsfeed/" + exchange.requestURI.path.substringAfterLast('/') + ".json")
        if (!file.isFile) return 404 to "{}"
        val contents = JsonParser.parseString(file.readText()).asJsonArray
        val items = JsonArray().apply { contents.take(10).forEach(::add) }
        val more = JsonArray().apply { contents.drop(10).forEach { add(JsonObject().apply { add("uuid", it.asJsonObject.get("uuid")) }) } }
        return 200 to JsonObject().apply {
            add("items", JsonObject().apply { add("result", items) })
            add("more", JsonObject().apply { add("result", more) })
        }.toString()
    }

    private fun contents(query: Map<String, String>): Pair<Int, String> {
        val all = File(LocalServers.dataDir, "newsfeed").listFiles { f -> f.name.endsWith(".json") }.orEmpty()
            .flatMap { JsonParser.parseString(it.readText()).asJsonArray.map { c -> c.asJsonObject } }
            .associateBy { it.get("uuid")?.asString }
        val items = JsonArray().apply { query["uuids"].orEmpty().split(',').mapNotNull { all[it] }.forEach(::add) }
        return 200 to JsonObject().apply { add("items", JsonObject().apply { add("result", items) }) }.toString()
    }

    private fun vibes(exchange: HttpExchange): Pair<Int, String> {
        val file = File(LocalServers.dataDir, "vibes.json")
        val all = if (file.isFile) JsonParser.parseString(file.readText()).asJsonObject else JsonObject()
        val id = exchange.requestURI.path.removePrefix("/api/vibe/v2/topics").trim('/')
        val vibe = when {
            exchange.requestMethod == "GET" && id == "exists" -> {
                val name = query(exchange)["name"].orEmpty()
                val taken = all.entrySet().any { it.value.asJsonObject.get("name")?.asString.equals(name, true) }
                JsonObject().apply { addProperty("name", name); addProperty("isAvailable", !taken) }
            }
            exchange.requestMethod == "POST" && id.isEmpty() -> {
                val body = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
                JsonObject().apply {
                    addProperty("id", "vibe-" + (all.size() + 1))
                    for (key in listOf("name", "description", "image")) body.get(key)?.let { add(key, it) }
                    all.add(get("id").asString, this)
                }
            }
            exchange.requestMethod == "PUT" && all.has(id) -> {
                val body = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
                all.getAsJsonObject(id).apply { for (key in listOf("description", "image")) body.get(key)?.let { add(key, it) } }
            }
            else -> return 404 to "{}"
        }
        if (exchange.requestMethod != "GET") file.writeText(all.toString())
        return 200 to JsonObject().apply { add("topics", JsonObject().apply { add("result", JsonArray().apply { add(vibe) }) }) }.toString()
    }

    private fun userPost(exchange: HttpExchange): Pair<Int, String> {
        val body = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
        val file = File(LocalServers.dataDir, "user_posts.json")
        val posts = if (file.isFile) JsonParser.parseString(file.readText()).asJsonArray else JsonArray()
        file.writeText(posts.apply { add(body) }.toString())
        val item = JsonObject().apply { addProperty("type", "post"); addProperty("id", "user-post-" + posts.size()); add("content", body.get("content")) }
        return 200 to JsonObject().apply { add("items", JsonObject().apply { add("result", JsonArray().apply { add(item) }) }) }.toString()
    }

        private fun answer(exchange: HttpExchange, answer: Pair<Int, String>) {
        try {
            val bytes = answer.second.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(answer.first, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        } finally {
            exchange.close()
        }
    }
}
