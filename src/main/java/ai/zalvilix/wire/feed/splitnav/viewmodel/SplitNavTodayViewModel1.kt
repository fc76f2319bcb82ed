/*
 * Wraps SplitNavViewModel2's feedFilter in a FeedFilterEvent and passes it to the given state
 * machine's a.
 */
package ai.zalvilix.wire.feed.splitnav.viewmodel

import ai.zalvilix.wire.feed.FeedFilterEvent
import ai.zalvilix.wire.feed.FeedStateMachine

internal suspend fun SplitNavViewModel2.dispatchTodayFilterEvent(stateMachine: FeedStateMachine) =
    stateMachine.a(FeedFilterEvent(feedFilter))
