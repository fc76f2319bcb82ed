package com.quatador.mobile.ads.sponsoredmoments.models

/**
 * The items of a collection ad as its post-tap screen lists them (its callers: `CollectionPostTapActivity`
 * reports each item that comes into view).
 */
interface CollectionData {
    /** The item at [position] came into view. */
    fun onItemVisible(position: Int)

    /** Static helpers of collection ads (the card's stories view, `bindStoriesView`). */
    companion object
}
