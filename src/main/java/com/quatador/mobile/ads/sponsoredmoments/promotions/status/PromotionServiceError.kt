/*
 * Describes a failed promotion service call as an error type, each with its own negative code from
 * -1 to -6, plus optional details.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.status

class PromotionServiceError internal constructor(type: Type, details: String?) {
    enum class Type constructor(val errorCode: Int) {
        SERVICE_CONNECTION_ERROR(-1),
        SERVICE_REQUEST_ERROR(-2),
        SERVICE_AUTH_ERROR(-3),
        SERVICE_INTERNAL_ERROR(-4),
        SERVICE_EMPTY_RESPONSE_ERROR(-5),
        OTHER_ERROR(-6)

    }

    val type: Type
    val details: String?

    override fun toString(): String {
        // Prints the constant's name, not its numeric errorCode.
        return "[Error Code: " + type + " details: " + details + "]"
    }

    init {
        this.type = type
        this.details = details
    }
}
