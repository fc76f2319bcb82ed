package com.yahoo.ynews.topstorieswidget.state

// What to do with the background refresh work once a foreground refresh has settled.
enum class BackgroundRetry {
    /**
     * Enqueue is chosen for Offline and FetchFailed, Cancel for Loaded and Loading.
     */
    ENQUEUE,
    CANCEL
}
