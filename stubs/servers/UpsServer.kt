/*
 * Replacement for the ad identity (UPS) server (`UPSRequestForAXID.upsServer`,
 * https://ups.analytics.example/) on this machine. It answers the sync that the ad identity
 * clients send, `GET /ups/<partner id>/sync` with the browser cookie in the `cookie` header, with
 * `{"axid": ...}`: the identifier that the partner has for that cookie. The identifiers are kept
 * in <data>/ups/axids.tsv (one `<partner id>\t<cookie>\t<axid>` a line, which the user may give);
 * a cookie seen for the first time gets a new identifier, added to the file. A sync without a
 * cookie gets 400.
 */
package servers

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID
import org.json.JSONObject

class UpsServer(private val dir: File) {
    private val store = File(dir, "axids.tsv")

    /** Starts the server and returns its URL. */
    fun start(): String {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/ups/") { exchange -> try { answer(exchange) } finally { exchange.close() } }
        server.start()
        return "http://127.0.0.1:${server.address.port}/"
    }

    private fun answer(exchange: HttpExchange) {
        val partner = Regex("^/ups/(\\d+)/sync$").find(exchange.requestURI.path)?.groupValues?.get(1)
        val cookie = exchange.requestHeaders.getFirst("cookie").orEmpty()
        val status = when {
            exchange.requestMethod != "GET" -> 405
            partner == null -> 404
            cookie.isEmpty() -> 400
            else -> 200
        }
        if (status != 200) {
            exchange.sendResponseHeaders(status, -1)
            return
        }
        val bytes = JSONObject().put("axid", axidOf(partner!!, cookie)).toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** The partner's identifier for [cookie]: the stored one, else a new one that is stored. */
    @Synchronized
    private fun axidOf(partner: String, cookie: String): String {
        val key = "$partner\t$cookie\t"
        if (store.isFile) {
            store.readLines().firstOrNull { it.startsWith(key) }?.let { return it.removePrefix(key) }
        }
        val axid = UUID.randomUUID().toString().replace("-", "")
        dir.mkdirs()
        store.appendText("$key$axid\n")
        return axid
    }
}
