package network

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

/** Tags each request of the push SDK with the application context, for later interceptors and listeners. */
class ContextInterceptor(context: Context) : Interceptor {
    private val appContext: Context = context.applicationContext

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.tag(Context::class.java) != null) return chain.proceed(request)
        return chain.proceed(request.newBuilder().tag(Context::class.java, appContext).build())
    }
}
