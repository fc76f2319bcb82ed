/*
 * Declares three status values for a LiveIntent request: INACTIVE, ACTIVE and FINISHED.
 */
package com.quatador.mobile.ads.yahooaxidmanager

class LiveIntentRequest {
    enum class Status {
        INACTIVE,
        ACTIVE,
        FINISHED
    }
}
