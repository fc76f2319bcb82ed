package com.quatador.mobile.ads.sponsoredmoments.display.status

/**
 * Errors returned from Ads Service
 */
class AdsServiceError constructor(val type: Type, val details: String?) {

    /**
     * Reads the code only for its side effect on nothing; the error carries its type, not a copy
     * of the code.
     */
    init {
        type.errorCode
    }

    // List of error code in Ads Service
    enum class Type(val errorCode: Int) {
        /**
         * Codes are negative, so they never overlap HTTP status codes.
         */
        SERVICE_CONNECTION_ERROR(-1),
        SERVICE_REQUEST_ERROR(-2),
        SERVICE_INTERNAL_ERROR(-3),
        OTHER_ERROR(-4),
    }

    override fun toString(): String {
        return "[Error Code: $type details: $details]"
    }
}
