package config

import java.net.HttpCookie
import okhttp3.OkHttpClient

/**
 * The network settings that the app gives the X-Ray module: the content service's base URL, the
 * client to call it with (one is built when none is given), whether TLS is set up, the cookies
 * to send, and the app's identity in the request.
 */
data class AppConfig(
    val baseUrl: String,
    val okHttpClient: OkHttpClient? = null,
    val isTlsEnabled: Boolean = false,
    val cookies: List<HttpCookie>? = null,
    val namespace: String = "",
    val id: String = "",
    val version: String = "",
    val xrayAppId: String = ""
)
