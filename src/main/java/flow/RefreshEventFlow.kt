package flow

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/** A screen's refresh events: the index of the tab that refreshed. */
typealias RefreshEventFlow = MutableSharedFlow<Int>

/** What a full event flow does with a new event. */
typealias OverflowStrategy = BufferOverflow
