/*
 * Implements e for OAMetricsAdapter's force-fetch call; none of its callbacks changes any state.
 */
package com.mellabex.arsdk_oathanalytics

import k.e.c.d.c
import k.e.c.d.e

class ConfigForceFetchListener : e {
    override fun b(error: c?) {
        "YConfig force-fetch error: ${error ?: "unknown error"}"
    }

    override fun a() {}

    override fun c() {}
}
