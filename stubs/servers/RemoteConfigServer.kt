/*
 * Replacement for the remote config (traffic splitter) server that yconfig's HttpConfigTransport
 * posts to, on this machine over HTTPS, as the transport needs. It answers a fetch with the config
 * of <data>/remoteconfig/config.json (`{"feature": {domain: {key: value}}, "experiments": {name:
 * {"id", "variants": {variant: {domain: {key: value}}}, "assigned"?}}}`): each experiment without
 * an "assigned" variant gets one for the requesting device (its "di", from a hash of the device and
 * the experiment), a request of responseType "assigned" gets only the assigned variants, and a
 * request whose If-None-Match is the answer's ETag gets 304. Its TLS is LocalServers.tls().
 */
package servers

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.security.MessageDigest
import org.json.JSONObject

class RemoteConfigServer(private val dir: File) {

    /** Starts the server and returns its URL. */
    fun start(): String {
        val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.httpsConfigurator = HttpsConfigurator(LocalServers.tls(server = true))
        server.createContext("/") { exchange -> try { answer(exchange) } finally { exchange.close() } }
        server.start()
        return "https://127.0.0.1:${server.address.port}/"
    }

    private fun answer(exchange: HttpExchange) {
        if (exchange.requestMethod != "POST") {
            exchange.sendResponseHeaders(405, -1)
            return
        }
        val request = JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val file = File(dir, "config.json")
        val config = if (file.isFile) JSONObject(file.readText()) else JSONObject()
        val device = request.optString("di")
        val experiments = config.optJSONObject("experiments") ?: JSONObject()
        for (name in experiments.keys()) {
            val experiment = experiments.getJSONObject(name)
            val variants = experiment.optJSONObject("variants") ?: JSONObject().also { experiment.put("variants", it) }
            val names = variants.keys().asSequence().sorted().toList()
            if (experiment.optString("assigned").isEmpty() && names.isNotEmpty()) {
                experiment.put("assigned", names[Math.floorMod("$device/$name".hashCode(), names.size)])
            }
            if (request.optString("responseType") == "assigned") {
                names.filter { it != experiment.optString("assigned") }.forEach { variants.remove(it) }
            }
        }
        val body = config.toString().toByteArray()
        val eTag = "\"" + MessageDigest.getInstance("SHA-256").digest(body).joinToString("") { "%02x".format(it) }.take(32) + "\""
        exchange.responseHeaders.add("Etag", eTag)
        if (exchange.requestHeaders.getFirst("If-None-Match") == eTag) {
            exchange.sendResponseHeaders(304, -1)
            return
        }
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }
}
