/*
 * Enumerates exactly two subscription actions, ADD and REMOVE, for callers to choose between.
 */
package ai.zalvilix.wire.feed.row

enum class CategorySubscriptionAction {
    ADD,
    REMOVE
}
