/*
 * Replacement for the consent service (`ConsentApi`, https://consent-service.example) and the
 * account privacy endpoints (`PrivacyNetwork`'s legal links and `PrivacyApiClient`'s device
 * session, https://api.accounts.example) on this machine, over HTTPS (the privacy SDK posts only
 * through HttpsURLConnection). It keeps the records in <data>/consent/records.json: an object keyed
 * by the access token that a request carries (`Authorization: Bearer <token>`), or "device" for a
 * request without an account, each entry holding
 *   consentRecord    {name: value}, answered by /v1/consentRecord (cached for a day, rechecked
 *                    after an hour); /v1/consent/inlineUpdate writes the consent events it posts
 *                    into it (an entry is made for an account that has none);
 *   privacyControls  (optional) {controls: [...]}, answered with the record;
 *   privacyLinks     (optional) [{key, label, url, ...}], answered with the record as the links of
 *                    the brand and locale that the request names;
 *   traps            (optional) [{id, url, isHardConsent, ...}], answered by /v1/consentCheck;
 *   legalLinks       (optional) {privacyDashboard: {link, description}, manageSellInfo, utos,
 *                    privacy}, answered by /api/v1/legal/links.
 * An account without an entry is answered 404. /oauth2/device_session issues a new session id.
 */
package servers

import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

class ConsentServer(private val dir: File) {
    private val records = File(dir, "records.json")

    /** Starts the server and returns its URL (no trailing slash). */
    fun start(): String {
        val server = LocalHttps.create()
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
        return "https://127.0.0.1:${server.address.port}"
    }

    private fun answer(exchange: HttpExchange) {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim() ?: "device"
        val request = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = if (request.isBlank()) JSONObject() else JSONObject(request)
        val path = exchange.requestURI.path
        val reply: JSONObject? = synchronized(this) {
            val all = if (records.isFile) JSONObject(records.readText()) else JSONObject()
            val entry = all.optJSONObject(token)
            when (path) {
                "/oauth2/device_session" -> JSONObject().put("device_session_id", UUID.randomUUID().toString()).put("expires_in", 600)
                "/v1/consent/inlineUpdate" -> {
                    val updated = entry ?: JSONObject().also { all.put(token, it) }
                    val record = updated.optJSONObject("consentRecord") ?: JSONObject().also { updated.put("consentRecord", it) }
                    val events = body.optJSONObject("consentEvents") ?: JSONObject()
                    for (name in events.keys()) record.put(name, events.get(name))
                    dir.mkdirs()
                    records.writeText(all.toString(2))
                    JSONObject()
                }
                "/v1/consentRecord" -> entry?.let { record(it, body) }
                "/v1/consentCheck" -> entry?.let { JSONObject().put("traps", it.optJSONArray("traps") ?: JSONArray()) }
                "/api/v1/legal/links" -> entry?.let { JSONObject().put("response", JSONObject().put("links", it.optJSONObject("legalLinks") ?: JSONObject())) }
                else -> null
            }
        }
        val bytes = (reply ?: JSONObject().put("error", "No record for this account")).toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (reply != null) 200 else 404, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** The consent record response: the record with its controls and links, and how long it may be cached. */
    private fun record(entry: JSONObject, request: JSONObject): JSONObject {
        val data = JSONObject().put("consentRecord", entry.optJSONObject("consentRecord") ?: JSONObject())
        entry.optJSONObject("privacyControls")?.let { data.put("privacyControls", it) }
        entry.optJSONArray("privacyLinks")?.let {
            data.put("privacyLinks", JSONObject().put("brand", request.optString("brand")).put("deviceLocale", request.optString("deviceLocale")).put("links", it))
        }
        val now = System.currentTimeMillis() / 1000
        val cacheControl = JSONObject().put("recheckTime", now + 3600).put("expiryTime", now + 86400)
        return JSONObject().put("data", data).put("meta", JSONObject().put("cacheControl", cacheControl))
    }
}
