package com.valsatec.fireplace.events

/** What the user does on a poll screen. */
sealed class PollEvent {
    /** The user picked the option [selectableItemId] as the answer. */
    data class AnswerSelected(val selectableItemId: String) : PollEvent()
}
