package com.quatador.mobile.analytics

import vendor.analytics.sdk.core.EventDetails

/** The default telemetry details as the news SDK calls them. */
class DefaultEventDetails private constructor() {
    companion object a {
        /** Details with the defaults: no sampling, target or category. */
        @JvmStatic
        fun a(): EventDetails = EventDetails.defaults()
    }
}
