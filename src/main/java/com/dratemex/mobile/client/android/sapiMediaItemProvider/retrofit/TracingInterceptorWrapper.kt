package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit

import okhttp3.Interceptor

/** The SAPI client's tracing step: each request goes through the wrapped tracing interceptor. */
class TracingInterceptorWrapper(private val tracingInterceptor: Interceptor) : Interceptor by tracingInterceptor
