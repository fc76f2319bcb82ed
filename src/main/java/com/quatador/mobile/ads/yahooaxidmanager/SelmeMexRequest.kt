package com.quatador.mobile.ads.yahooaxidmanager

class SelmeMexRequest {

    /**
     * Lifecycle of a SelmeMex request: inactive, then active while running, then finished.
     */
    enum class Status {
        INACTIVE,
        ACTIVE,
        FINISHED,
    }
}
