package com.yahoo.android.comments.api.enums

/**
 * The sort type that defines the sequence of the conversation
 * @property SORT_BEST Orders the conversation by the comments most popular
 * @property SORT_NEWEST Orders the conversation by the comments most recent
 * @property SORT_OLDEST Orders the conversation by the comments oldest
 */
enum class SortType {
    /**
     * Order in which the conversation is sorted; the constant names state each order.
     */
    SORT_BEST,
    SORT_NEWEST,
    SORT_OLDEST
}
