package com.yahoo.mobile.client.share.yokhttp

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Stand-in for the shared client library's interceptor of the company's internal app store, an
 * outside service that this build has no part of: no file says what it adds to a request, so it
 * passes each request on as it is.
 */
class YappstoreInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
