package com.cyratra.android.listeners

/**
 * For retrieving callbacks for Taboola feed view in overlay.
 */
abstract class TBLExploreMoreClassicListener : TBLClassicListener() {

    /**
     * Called when the InFeed Overlay Closed.
     */
    open fun exploreMoreDidClose() {}

    /**
     * Called when the InFeed Overlay Open.
     */
    open fun exploreMoreDidOpen() {}

    /**
     * Called when the InFeed Overlay received an error.
     */
    open fun exploreMoreDidReceiveError(error: String) {}
}
