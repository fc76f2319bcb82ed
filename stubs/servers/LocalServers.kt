/*
 * Replacement servers on this machine for the services that the app calls and that can't be had
 * here. Not part of the shipped app's behaviour: the start (StartProgram) and the tests start them
 * before the application is created and point the app at them through the settings that the app
 * reads (system properties, whose defaults are the app's own URLs).
 */
package servers

import java.io.File
import java.security.KeyStore
import java.security.Security
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

object LocalServers {
    /** Where the user gives the servers their data; each server names its files. */
    val dataDir: File by lazy {
        File(System.getProperty("servers.data") ?: "target/servers-data").absoluteFile.also { it.mkdirs() }
    }

    @Volatile private var started = false

    /** Starts every replacement once per process and sets the settings that point the app at it. */
    @Synchronized
    fun start() {
        if (started) return
        started = true
        startJdkTls()
        HttpsURLConnection.setDefaultSSLSocketFactory(tls(server = false).socketFactory)
        System.setProperty("servers.login.url", LoginServer().start())
        val consent = ConsentServer(File(dataDir, "consent")).start()
        System.setProperty("servers.consent.url", consent)
        System.setProperty("servers.accounts.url", consent)
        val (analytics, analyticsHttps) = AnalyticsCollector(File(dataDir, "analytics")).start()
        System.setProperty("servers.analytics.url", "$analytics/track")
        System.setProperty("servers.privacybeacons.url", "$analyticsHttps/batch-beacon")
        System.setProperty("servers.telemetry.url", "$analytics/otel/v1/logs")
        System.setProperty("servers.adanalytics.url", "$analytics/")
        System.setProperty("servers.newsgateway.url", NewsGatewayServer(File(dataDir, "newsgateway")).start())
        val video = VideoApiServer(File(dataDir, "video")).start()
        System.setProperty("servers.video.url", video)
        System.setProperty("servers.relatedvideos.url", RelatedVideosServer(File(dataDir, "video"), video.substringBefore("/v1/")).start())
        System.setProperty("servers.remoteconfig.url", RemoteConfigServer(File(dataDir, "remoteconfig")).start())
        System.setProperty("servers.conversation.url", ConversationServer.start())
        System.setProperty("servers.news.url", NewsApiServer.start())
        System.setProperty("servers.ads.url", AdServer.start())
        System.setProperty("servers.ups.url", UpsServer(File(dataDir, "ups")).start())
        System.setProperty("servers.wire.url", WireServer(dataDir).start().url)
    }

    /**
     * The JDK's TLS reads the curves that it offers from the first security provider, once per JVM.
     * Under Robolectric that is Conscrypt, which refuses some of them, and the JDK's TLS would then
     * fail for good: it is set up here, the first time, with the JDK's own providers.
     */
    private fun startJdkTls() {
        val conscrypt = Security.getProvider("Conscrypt")
        if (conscrypt != null) Security.removeProvider(conscrypt.name)
        try {
            SSLContext.getInstance("TLS", "SunJSSE").apply { init(null, null, null) }.createSSLEngine()
        } finally {
            if (conscrypt != null) Security.insertProviderAt(conscrypt, 1)
        }
    }

    /**
     * The TLS of the HTTPS replacements: one self-signed certificate for this machine's addresses
     * (made once by the JDK's keytool, kept as dataDir/localhost.p12); the server side holds its key,
     * the client side (this JVM's HttpsURLConnection) trusts it.
     */
    fun tls(server: Boolean): SSLContext {
        val password = "localhost".toCharArray()
        val file = File(dataDir, "localhost.p12")
        if (!file.isFile) {
            val keytool = File(System.getProperty("java.home"), "bin/keytool").path
            val process = ProcessBuilder(
                keytool, "-genkeypair", "-alias", "localhost", "-keyalg", "EC", "-groupname", "secp256r1",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-validity", "3650",
                "-storetype", "PKCS12", "-keystore", file.path, "-storepass", String(password),
            ).redirectErrorStream(true).start()
            val output = process.inputStream.readBytes().toString(Charsets.UTF_8)
            check(process.waitFor() == 0) { "keytool failed: $output" }
        }
        val keyStore = KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, password) } }
        val context = SSLContext.getInstance("TLS", "SunJSSE")
        if (server) {
            val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm(), "SunJSSE")
            context.init(keys.apply { init(keyStore, password) }.keyManagers, null, null)
        } else {
            val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm(), "SunJSSE")
            context.init(null, trust.apply { init(keyStore) }.trustManagers, null)
        }
        return context
    }
}
