/*
 * Pairs an error type with a description. code takes the type's fixed negative value, while
 * toString prints the type name rather than the number.
 */
package com.valsatec.mobile.growth.verizonmediagrowth.status

class NameSpaceError(val type: Type, val description: String) {
    val code: Int = type.errorCode

    enum class Type(val errorCode: Int) {
        SERVICE_ERROR(-1), SERVICE_REQUEST_ERROR(-2), SERVICE_AUTH_ERROR(-3),
        UPDATE_ERROR(-4), NO_COOKIES_ERROR(-5), DATA_ERROR(-6), UNKNOWN(-7)
    }

    override fun toString(): String {
        return "[Error Code: $type details: $description]"
    }
}
