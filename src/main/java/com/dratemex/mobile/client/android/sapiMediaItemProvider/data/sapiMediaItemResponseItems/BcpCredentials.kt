/*
 * Gson model for five required string fields mapped from snake_case keys. equals checks all five,
 * and hashCode combines them in the same order, so equal instances always hash alike.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

import com.google.gson.annotations.SerializedName

class BcpCredentials(
    @SerializedName("a_id")
    val aId: String,
    @SerializedName("cdn")
    val cdn: String,
    @SerializedName("token")
    val token: String,
    @SerializedName("dc_token")
    val dcToken: String,
    @SerializedName("v_id")
    val vId: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is BcpCredentials) {

            if (aId != other.aId) return false
            if (cdn != other.cdn) return false
            if (token != other.token) return false
            if (dcToken != other.dcToken) return false
            if (vId != other.vId) return false

            return true
        } else {
            return false
        }
    }

    override fun hashCode(): Int {
        // The fold starts at the hash of aId and multiplies the running value by 31 before adding
        // each following field, so swapping two field values generally changes the result.
        var result = aId.hashCode()
        result = 31 * result + cdn.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + dcToken.hashCode()
        result = 31 * result + vId.hashCode()
        return result
    }

    override fun toString(): String {
        return "BCP(aId=$aId, cdn=$cdn, token=$token, dcToken=$dcToken, vId=$vId)"
    }
}
