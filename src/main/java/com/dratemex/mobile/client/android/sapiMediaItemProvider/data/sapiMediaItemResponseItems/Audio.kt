/*
 * Gson wrapper around a list of Result entries that defaults to an empty list, with equality and
 * hashing taken entirely from that list.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

import com.google.gson.annotations.SerializedName

class Audio(
    @SerializedName("result")
    val result: List<Result> = listOf()
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is Audio) {

            if (result != other.result) return false

            return true
        } else {
            return false
        }
    }

    override fun hashCode(): Int {
        // The right-hand result refers to the property, because a local variable is not in scope
        // in its own initializer.
        var result = result.hashCode()
        return result
    }

    override fun toString(): String {
        return "Audio(result=$result)"
    }
}
