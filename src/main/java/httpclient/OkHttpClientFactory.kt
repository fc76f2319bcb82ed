package httpclient

import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * Builds the ad client's OkHttp clients with the interceptors they are given.
 */
object OkHttpClientFactory {
    @JvmStatic
    fun create(interceptors: List<Interceptor>): OkHttpClient =
        OkHttpClient.Builder().apply { interceptors.forEach { addInterceptor(it) } }.build()
}
