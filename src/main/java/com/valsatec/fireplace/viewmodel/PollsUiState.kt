package com.valsatec.fireplace.viewmodel

import com.valsatec.fireplace.core.common.AuthState
import com.valsatec.fireplace.core.datamodel.InteractiveExperience
import com.valsatec.fireplace.core.datamodel.InteractivityResults

/** What the polls widget shows: loading, an error, or the poll with its votes and this user's answer. */
data class PollsUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val authState: AuthState? = null,
    val experience: InteractiveExperience? = null,
    val timestamp: Long = 0L,
    val hasAnswered: Boolean = false,
    val interactivityResults: InteractivityResults? = null,
    /** Set, a blank box covers the widget's screen; nothing in the SDK sets it. */
    val pollId: String = ""
)
