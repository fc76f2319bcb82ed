/*
 * Describes a subscription service failure as a type and a description. code copies the type's
 * negative value, so SERVICE_AUTH_ERROR gives -3, and toString shows the name.
 */
package com.valsatec.mobile.growth.verizonmediagrowth.status

class SubscriptionServiceError(
    val type: Type,
    val description: String
) {
    enum class Type(val errorCode: Int) {
        SERVICE_CONNECTION_ERROR(-1),
        SERVICE_REQUEST_ERROR(-2),
        SERVICE_AUTH_ERROR(-3),
        SERVICE_INTERNAL_ERROR(-4),
        OTHER_ERROR(-5)
    }

    val code: Int = type.errorCode

    override fun toString(): String {
        return "[Error Code: $type details: $description]"
    }
}
