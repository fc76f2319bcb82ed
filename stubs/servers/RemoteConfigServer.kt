/*
 * Replacement for the remote config (traffic splitter) server that yconfig's HttpConfigTransport
 * posts to, on this machine over HTTPS, as the transport needs. It answers a fetch with the config
 * of <data>/remoteconfig/config.json (`{"feature": {domain: {key: value}}, "experiments": {name:
 * {"id", "variants": {variant: {domain: {key: value}}}, "assigned"?}}}`): each experiment without
 * an "assigned" variant gets one for the requesting device (its "di", from a hash of the device and
 * the experiment), a request of responseType "assigned" gets only the assigned variants, and a
 * request whose If-None-Match is the answer's ETag gets 304. Its certificate is made at start with
 * the JDK's keytool and trusted by this JVM's HttpsURLConnection.
 */
package servers

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.security.MessageDigest
import java.security.Provider
import java.security.Security
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import org.json.JSONObject

class RemoteConfigServer(private val dir: File) {

    /** Starts the server and returns its URL. */
    fun start(): String {
        val password = "local-config".toCharArray()
        val keyStore = certificate(password)
        val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.httpsConfigurator = HttpsConfigurator(context(keyStore, password))
        server.createContext("/") { exchange -> try { answer(exchange) } finally { exchange.close() } }
        server.start()
        // The client side: HttpsURLConnection trusts this server's certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(context(keyStore, null).socketFactory)
        return "https://127.0.0.1:${server.address.port}/"
    }

    /** A self-signed certificate for this machine's addresses, made by keytool. */
    private fun certificate(password: CharArray): KeyStore {
        val file = File.createTempFile("remoteconfig", ".p12").apply { delete(); deleteOnExit() }
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val process = ProcessBuilder(
            keytool, "-genkeypair", "-alias", "server", "-keyalg", "EC", "-groupname", "secp256r1",
            "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-validity", "30",
            "-storetype", "PKCS12", "-keystore", file.path, "-storepass", String(password),
        ).redirectErrorStream(true).start()
        val output = process.inputStream.readBytes().toString(Charsets.UTF_8)
        check(process.waitFor() == 0) { "keytool failed: $output" }
        return KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, password) } }
    }

    /**
     * The server's context (with its key) when [password] is given, else a client's that trusts its
     * certificate. Both are Conscrypt's, the provider that Robolectric puts first in each test's
     * environment, whether or not it is in place yet: the JDK's own TLS can't start beside it.
     */
    private fun context(keyStore: KeyStore, password: CharArray?): SSLContext {
        val conscrypt = Security.getProvider("Conscrypt")
            ?: Class.forName("org.conscrypt.OpenSSLProvider").getDeclaredConstructor().newInstance() as Provider
        val context = SSLContext.getInstance("TLS", conscrypt)
        if (password != null) {
            val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, password) }
            context.init(keys.keyManagers, null, null)
        } else {
            val certificate = keyStore.getCertificate("server")
            val trust = object : X509TrustManager {
                override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
                    if (chain.firstOrNull() != certificate) throw CertificateException("Not this machine's config server")
                }

                override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = throw CertificateException()

                override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf(certificate as X509Certificate)
            }
            context.init(null, arrayOf(trust), null)
        }
        return context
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
