/*
 * Defines the analytics events, each pairing an enum constant with the string name that is
 * reported for it.
 */
package com.quatador.mobile.ads.yahooaxidmanager

class Analytics {
    enum class YahooAxidEvent(val eventName: String) {
        UPS_AXID_REQUEST(eventName ="ups_axid_request"),
        UPS_REQUEST_FAILURE(eventName ="ups_request_failure"),
        UPS_REQUEST_SUCCESS("ups_request_success"),
        UPS_COMPLIANCE_STATUS("ups_compliance_status"),
        SELMEMEX_ID_DECODING_ERROR("lr_id_decoding_error"),
    }

}
