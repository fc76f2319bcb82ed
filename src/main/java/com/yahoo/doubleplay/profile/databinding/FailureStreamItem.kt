package com.yahoo.doubleplay.profile.databinding

import com.yahoo.doubleplay.stream.presentation.card.StreamItemType

/** A profile section's state row: the section that it stands in ([streamItemType]) and its state. */
class FailureStreamItem(val id: String, val streamItemType: StreamItemType, val stateType: StateType)
