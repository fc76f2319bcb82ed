package com.dratemex.mobile.client.android.player.error

/**
 * A player error as listeners receive it: [code] is the error mode (1 fatal, 2 recoverable:
 * a recovered stall, a bad response), [errorCode] the player's string code ("50" a recovered stall, "551" a bad response...)
 * and [errorMessage] the text.
 */
interface PlayerError {
    val code: Int
    val errorCode: String
    val errorMessage: String
}
