/*
 * HTTPS for the replacement servers on this machine whose clients in the app open only
 * HttpsURLConnection (the privacy SDK's posts cast their connection to it), with the key and trust
 * of LocalServers.tls(). Under
 * Robolectric the app's HttpsURLConnection is the JDK's, whose request stream, closed by the
 * connection once the response is read, throws on a later flush: on Android (okio) that flush does
 * nothing, and the privacy SDK closes its writer after reading the response. The run's https URLs
 * open the JDK's connection behind one with Android's stream. Not part of the shipped app.
 */
package servers

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.FilterOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

object LocalHttps {
    /** An HTTPS server on 127.0.0.1 at a free port with the replacements' key, not started yet. */
    fun create(): HttpsServer =
        HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { httpsConfigurator = HttpsConfigurator(bridged) }

    // The run's https URLs open the JDK's connection behind one with Android's stream. A URL made
    // before the factory keeps the JDK's handler, and lends it to the URLs made on it.
    private val bridged: SSLContext by lazy {
        val jdk = URL("https://127.0.0.1/")
        runCatching {
            URL.setURLStreamHandlerFactory { protocol ->
                if (protocol != "https") null else object : URLStreamHandler() {
                    override fun openConnection(url: URL): URLConnection =
                        AndroidStreamConnection(URL(jdk, url.toString()).openConnection() as HttpsURLConnection)
                }
            }
        }
        LocalServers.tls(server = true)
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
