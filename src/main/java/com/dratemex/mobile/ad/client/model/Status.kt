/*
 * Holds a response status code and message, with value equality written by hand.
 */
package com.dratemex.mobile.ad.client.model

class Status(
    val code: Int = -1,
    val msg: String = ""
) {
    override fun toString(): String = "Status(code=$code, msg=$msg)"

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is Status -> code == other.code && msg == other.msg
            else -> false
        }
    }

    /**
     * Hashes both fields. Code 200 with msg "OK" hashes to 31 * 200 + 2524 = 8724.
     */
    override fun hashCode(): Int {
        var result = code
        result = 31 * result + msg.hashCode()
        return result
    }
}
