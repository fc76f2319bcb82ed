/*
 * Declares three status values for a ConnectId request: INACTIVE, ACTIVE and FINISHED.
 */
package com.quatador.mobile.ads.yahooaxidmanager

class ConnectIdRequest {
    enum class Status {
        INACTIVE,
        ACTIVE,
        FINISHED
    }
}
