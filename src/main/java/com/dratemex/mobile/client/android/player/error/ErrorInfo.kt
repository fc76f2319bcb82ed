package com.dratemex.mobile.client.android.player.error

/** The player's own [PlayerError]: mode, string code and message, as the player maps them. */
data class ErrorInfo(
    override val code: Int,
    override val errorCode: String,
    override val errorMessage: String
) : PlayerError
