/*
 * Holds an ad error's code and text. Equality compares only those two strings, while a fixed extra
 * code is shown by toString and folded into the hash.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

class AdErrorBatsData(
    val errorCode: String,
    val errorString: String
) {
    /**
     * This value is the same constant in every instance, so leaving it out of equals still gives
     * equal objects equal hashes.
     */
    private val mediaPlaybackErrorCode: String = "114"

    override fun toString(): String {
        return "AdErrorBatsData(" +
                "errorCode=$errorCode, " +
                "errorString=$errorString, " +
                "mediaPlaybackErrorCode=$mediaPlaybackErrorCode" +
                ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is AdErrorBatsData &&
                errorCode == other.errorCode &&
                errorString == other.errorString
    }

    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (errorCode.hashCode())
        result = 31 * result + (errorString.hashCode())
        result = 31 * result + mediaPlaybackErrorCode.hashCode()
        return result
    }
}
