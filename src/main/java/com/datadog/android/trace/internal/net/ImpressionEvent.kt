package com.datadog.android.trace.internal.net

/**
 * Base of the ads SDK's impression events (the shrinker moved it into this package): each event
 * is a value that a [com.quatador.mobile.ads.sponsoredmoments.models.analytics.GamClientImpression]
 * lists in order.
 */
abstract class ImpressionEvent
