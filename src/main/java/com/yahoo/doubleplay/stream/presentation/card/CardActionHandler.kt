package com.yahoo.doubleplay.stream.presentation.card

/** Hears the actions of a stream card's buttons. */
fun interface CardActionHandler {
    fun onActionEvent(action: CardAction)

    companion object {
        @JvmField
        val NO_OP = CardActionHandler { }
    }
}
