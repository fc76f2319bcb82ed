package com.quatador.mobile.ads.sponsoredmoments.models.analytics

/**
 * The stage latencies of one GAM impression in milliseconds (analytics v2), each measured from the
 * message's request time less the stages before it; all start at 0.
 */
class ImpressionLatency {
    var initLatency: Long = 0
    var configLatency: Long = 0
    var uidLatency: Long = 0
    var prebidLatency: Long = 0
    var gamRequestLatency: Long = 0
    var gamResponseLatency: Long = 0
    var renderStartLatency: Long = 0
    var renderEndLatency: Long = 0
}
