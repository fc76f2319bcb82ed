package ssl

import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * An interceptor of the module's TLS client: a response that came over TLS must have a server
 * certificate chain that [trustManager] accepts.
 */
class TrustManagerInterceptor(private val trustManager: X509TrustManager) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val certificates = response.handshake?.peerCertificates?.filterIsInstance<java.security.cert.X509Certificate>()
        if (!certificates.isNullOrEmpty()) {
            trustManager.checkServerTrusted(certificates.toTypedArray(), certificates[0].publicKey.algorithm)
        }
        return response
    }
}
