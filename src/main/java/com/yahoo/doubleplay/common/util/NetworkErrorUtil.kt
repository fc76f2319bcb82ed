package com.yahoo.doubleplay.common.util

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** Tells a failure for want of a network from the others. */
object NetworkErrorUtil {
    /** Whether [t] is a host that can't be resolved, reached or that does not answer in time. */
    @JvmStatic
    fun isNoNetworkError(t: Throwable): Boolean =
        t is UnknownHostException || t is ConnectException || t is SocketTimeoutException
}
