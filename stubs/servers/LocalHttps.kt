/*
 * HTTPS for the replacement servers on this machine whose clients in the app open only
 * HttpsURLConnection (the privacy SDK's posts cast their connection to it): one self-signed key
 * a process for 127.0.0.1, made with the JDK's keytool, and the run's trust in it (the default
 * socket factory of HttpsURLConnection trusts it beside the JDK's own authorities). Under
 * Robolectric the app's HttpsURLConnection is the JDK's, whose request stream, closed by the
 * connection once the response is read, throws on a later flush: on Android (okio) that flush does
 * nothing, and the privacy SDK closes its writer after reading the response. The run's https URLs
 * open the JDK's connection behind one with Android's stream. Not part of the shipped app.
 */
package servers

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.FilterOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.security.KeyStore
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object LocalHttps {
    private const val PASSWORD = "localservers"

    /** An HTTPS server on 127.0.0.1 at a free port, not started yet. */
    fun create(): HttpsServer =
        HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { httpsConfigurator = HttpsConfigurator(context) }

    // The run's first security provider makes the TLS context: Robolectric puts Conscrypt first,
    // beside which the JDK's own TLS no longer starts.
    private val context: SSLContext by lazy {
        val password = PASSWORD.toCharArray()
        val keys = KeyStore.getInstance("PKCS12").apply { keyStoreFile().inputStream().use { load(it, password) } }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password) }.keyManagers
        val trusted = KeyStore.getInstance("PKCS12").apply { load(null, null) }
        trusted.setCertificateEntry("localservers", keys.getCertificate("localservers"))
        runCatching {
            val jdk = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(null as KeyStore?) }
            (jdk.trustManagers[0] as X509TrustManager).acceptedIssuers.forEachIndexed { i, ca -> trusted.setCertificateEntry("ca$i", ca) }
        }
        val trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trusted) }.trustManagers
        SSLContext.getInstance("TLS").apply {
            init(keyManagers, trustManagers, null)
            HttpsURLConnection.setDefaultSSLSocketFactory(socketFactory)
            // A URL made before the factory keeps the JDK's handler, and lends it to the URLs made on it.
            val jdk = URL("https://127.0.0.1/")
            runCatching {
                URL.setURLStreamHandlerFactory { protocol ->
                    if (protocol != "https") null else object : URLStreamHandler() {
                        override fun openConnection(url: URL): URLConnection =
                            AndroidStreamConnection(URL(jdk, url.toString()).openConnection() as HttpsURLConnection)
                    }
                }
            }
        }
    }

    /** The key, made once a process: its file's path is kept in a system property that every class loader reads. */
    private fun keyStoreFile(): File = synchronized(System.getProperties()) {
        System.getProperty("servers.tls.keystore")?.let { return File(it) }
        val file = File.createTempFile("servers-tls", ".p12").apply { delete(); deleteOnExit() }
        val keytool = ProcessBuilder(
            File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias", "localservers",
            "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=localhost",
            "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12", "-keystore", file.path,
            "-storepass", PASSWORD, "-keypass", PASSWORD,
        ).redirectErrorStream(true).start()
        val output = keytool.inputStream.bufferedReader().readText()
        check(keytool.waitFor() == 0) { "keytool failed: $output" }
        System.setProperty("servers.tls.keystore", file.path)
        file
    }

    /** The JDK's HTTPS connection [c], whose request stream takes a flush after the connection closed it as Android does. */
    private class AndroidStreamConnection(private val c: HttpsURLConnection) : HttpsURLConnection(c.url) {
        override fun getOutputStream(): OutputStream = object : FilterOutputStream(c.outputStream) {
            override fun write(b: ByteArray, off: Int, len: Int) = out.write(b, off, len)
            override fun flush() {
                try {
                    out.flush()
                } catch (e: IOException) {
                    if (e.message != "closed") throw e
                }
            }
        }
        override fun connect() = c.connect()
        override fun disconnect() = c.disconnect()
        override fun usingProxy() = c.usingProxy()
        override fun getCipherSuite(): String = c.cipherSuite
        override fun getLocalCertificates() = c.localCertificates
        override fun getServerCertificates() = c.serverCertificates
        override fun setHostnameVerifier(v: HostnameVerifier) { c.hostnameVerifier = v }
        override fun getHostnameVerifier(): HostnameVerifier = c.hostnameVerifier
        override fun setSSLSocketFactory(f: SSLSocketFactory) { c.sslSocketFactory = f }
        override fun getSSLSocketFactory(): SSLSocketFactory = c.sslSocketFactory
        override fun setRequestMethod(method: String) { c.requestMethod = method }
        override fun getRequestMethod(): String = c.requestMethod
        override fun setDoOutput(value: Boolean) { c.doOutput = value }
        override fun getDoOutput() = c.doOutput
        override fun setDoInput(value: Boolean) { c.doInput = value }
        override fun getDoInput() = c.doInput
        override fun setUseCaches(value: Boolean) { c.useCaches = value }
        override fun getUseCaches() = c.useCaches
        override fun setChunkedStreamingMode(length: Int) = c.setChunkedStreamingMode(length)
        override fun setFixedLengthStreamingMode(length: Int) = c.setFixedLengthStreamingMode(length)
        override fun setFixedLengthStreamingMode(length: Long) = c.setFixedLengthStreamingMode(length)
        override fun setInstanceFollowRedirects(value: Boolean) { c.instanceFollowRedirects = value }
        override fun getInstanceFollowRedirects() = c.instanceFollowRedirects
        override fun setConnectTimeout(timeout: Int) { c.connectTimeout = timeout }
        override fun getConnectTimeout() = c.connectTimeout
        override fun setReadTimeout(timeout: Int) { c.readTimeout = timeout }
        override fun getReadTimeout() = c.readTimeout
        override fun setRequestProperty(key: String, value: String?) = c.setRequestProperty(key, value)
        override fun addRequestProperty(key: String, value: String?) = c.addRequestProperty(key, value)
        override fun getRequestProperty(key: String): String? = c.getRequestProperty(key)
        override fun getRequestProperties(): Map<String, List<String>> = c.requestProperties
        override fun getResponseCode() = c.responseCode
        override fun getResponseMessage(): String? = c.responseMessage
        override fun getInputStream() = c.inputStream
        override fun getErrorStream() = c.errorStream
        override fun getHeaderField(name: String?): String? = c.getHeaderField(name)
        override fun getHeaderField(n: Int): String? = c.getHeaderField(n)
        override fun getHeaderFieldKey(n: Int): String? = c.getHeaderFieldKey(n)
        override fun getHeaderFields(): Map<String?, List<String>> = c.headerFields
    }
}
