package com.yahoo.doubleplay.stream.presentation.card

/** The actions that a stream card's buttons ask for. */
enum class CardAction {
    FEATURE_TIP_SETUP_ACTION,
    FEATURE_TIP_LATER_ACTION
}
