/*
 * Plain stand-in for the sign-in server's OAuth 2.0 endpoints that AppAuthManager calls (sign-in
 * services are not rebuilt): on this machine over HTTPS, as AppAuth allows only https. The sign-in
 * page (/oauth2/request_auth, opened by the browser) signs in the user that the page is given as
 * login_hint (a new user name gets a new guid) and sends the browser back to the redirect URI with a
 * one-time code. The token endpoint (/oauth2/get_token) exchanges that code for the client and
 * redirect URI it was issued to, when the PKCE verifier matches the challenge, and a refresh token
 * that it issued for new tokens (with the session's cookies when the oath-tokens type is asked
 * for); it refuses anything else with invalid_grant. The ID token is an unsigned JWT of the user.
 */
package servers

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

class LoginServer {
    private class Grant(val user: String, val clientId: String, val redirectUri: String?, val challenge: String?,
        val challengeMethod: String?, val nonce: String?)

    private lateinit var url: String
    private val guids = ConcurrentHashMap<String, String>()
    private val codes = ConcurrentHashMap<String, Grant>()
    private val refreshTokens = ConcurrentHashMap<String, Grant>()

    /** Starts the server and returns its URL, the base of the endpoints' paths. */
    fun start(): String {
        val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.httpsConfigurator = HttpsConfigurator(LocalServers.tls(server = true))
        server.createContext("/oauth2/request_auth") { exchange -> try { authorize(exchange) } finally { exchange.close() } }
        server.createContext("/oauth2/get_token") { exchange -> try { token(exchange) } finally { exchange.close() } }
        server.start()
        url = "https://127.0.0.1:${server.address.port}"
        return url
    }

    private fun authorize(exchange: HttpExchange) {
        val query = form(exchange.requestURI.rawQuery)
        val user = query["login_hint"]
        val clientId = query["client_id"]
        val redirectUri = query["redirect_uri"]
        if (user.isNullOrBlank() || clientId.isNullOrBlank() || redirectUri.isNullOrBlank() || query["response_type"] != "code") {
            send(exchange, 400, "text/plain", "The sign-in page needs response_type=code, client_id, redirect_uri and login_hint")
            return
        }
        val code = UUID.randomUUID().toString()
        codes[code] = Grant(user, clientId, redirectUri, query["code_challenge"], query["code_challenge_method"], query["nonce"])
        val state = query["state"]?.let { "&state=" + URLEncoder.encode(it, "UTF-8") }.orEmpty()
        exchange.responseHeaders.add("Location", "$redirectUri?code=$code$state")
        exchange.sendResponseHeaders(302, -1)
    }

    private fun token(exchange: HttpExchange) {
        val body = form(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val grant = when (body["grant_type"]) {
            "authorization_code" -> codes.remove(body["code"].orEmpty())?.takeIf {
                it.clientId == body["client_id"] && it.redirectUri == body["redirect_uri"] && verifies(it, body["code_verifier"])
            }
            "refresh_token" -> refreshTokens[body["refresh_token"].orEmpty()]?.takeIf { it.clientId == body["client_id"] }
            else -> null
        }
        if (grant == null) {
            send(exchange, 400, "application/json", JSONObject().put("error", "invalid_grant").toString())
            return
        }
        val guid = guids.getOrPut(grant.user) { UUID.randomUUID().toString().replace("-", "").uppercase() }
        val now = System.currentTimeMillis() / 1000
        val accessToken = UUID.randomUUID().toString()
        val refreshToken = body["refresh_token"] ?: UUID.randomUUID().toString().also { refreshTokens[it] = grant }
        val claims = JSONObject().put("iss", url).put("sub", guid).put("aud", grant.clientId).put("iat", now)
            .put("exp", now + 3600).put("preferred_username", grant.user)
        if (body["grant_type"] == "authorization_code") grant.nonce?.let { claims.put("nonce", it) }
        val answer = JSONObject().put("access_token", accessToken).put("token_type", "Bearer").put("expires_in", 3600)
            .put("refresh_token", refreshToken).put("id_token", jwt(claims))
        if (body["requested_token_type"] == "urn:ietf:params:oauth:token-type:oath-tokens") {
            answer.put("cookies", JSONArray().put(JSONObject().put("name", "T").put("value", "z=$accessToken"))
                .put(JSONObject().put("name", "Y").put("value", "u=$guid")))
        }
        send(exchange, 200, "application/json", answer.toString())
    }

    /** The PKCE check: the verifier's SHA-256 (S256) or the verifier itself (plain) is the challenge. */
    private fun verifies(grant: Grant, verifier: String?): Boolean {
        if (grant.challenge == null) return true
        if (verifier == null) return false
        val made = if (grant.challengeMethod == "S256") {
            base64(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.ISO_8859_1)))
        } else {
            verifier
        }
        return made == grant.challenge
    }

    private fun jwt(claims: JSONObject) =
        base64("{\"alg\":\"none\",\"typ\":\"JWT\"}".toByteArray()) + "." + base64(claims.toString().toByteArray()) + "."

    private fun base64(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    private fun form(text: String?): Map<String, String> =
        text.orEmpty().split('&').filter { it.contains('=') }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    private fun send(exchange: HttpExchange, status: Int, type: String, text: String) {
        val bytes = text.toByteArray()
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
