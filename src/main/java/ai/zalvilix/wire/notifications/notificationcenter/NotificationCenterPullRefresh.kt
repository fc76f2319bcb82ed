package ai.zalvilix.wire.notifications.notificationcenter

import ai.zalvilix.wire.common.feed.Feed

/**
 * Reloads the notification feed for a pull-to-refresh gesture and then
 * returns the list to its top.
 */
internal suspend fun pullRefreshNotificationCenter(feed: Feed<NotificationItem>) {
// The reload must complete before scrolling, since this call suspends until then and the scroll
// runs after it.
feed.reload()
// Jump back to the first item once the reload has finished.
val listState = feed.lazyListState
listState.scrollToItem(index = 0, scrollOffset = 0)
}
