/*
 * Declares three status values for a USS request: INACTIVE, ACTIVE and FINISHED.
 */
package com.quatador.mobile.ads.yahooaxidmanager

class USSRequest{
    enum class Status {
        INACTIVE,
        ACTIVE,
        FINISHED
    }
}
