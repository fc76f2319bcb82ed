package com.dratemex.mobile.client.android.player.error

/**
 * Classifies whether an underlying player error code should be treated as retryable.
 */
object ErrorCodeClassifier {
    /**
     * @param errorCode Underlying playback error code.
     * @return true when the error code is one of the retryable error codes.
     */
    @JvmStatic
    fun isRetryableErrorCode(errorCode: String): Boolean {
        // Matching is exact string equality, so padded, signed or otherwise formatted codes such
        // as " 1" or "01" fall to the else branch and are not retryable.
        return when (errorCode) {
            "1",
            "7",
            "8",
            "15",
            "17",
            "18",
            "19",
            "20",
            "21",
            "22",
            "23",
            "31",
            "32",
            "33",
            "34",
            "35",
            "50",
            "551",
            "902" -> true
            else -> false
        }
    }
}
