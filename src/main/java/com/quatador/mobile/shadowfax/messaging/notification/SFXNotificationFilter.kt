/*
 * Describes one notification filter: a path of keys, an optional value to match, and the listener
 * to notify. Instances come only from Builder, whose build() fails if no listener or no path node
 * was given.
 */
package com.quatador.mobile.shadowfax.messaging.notification

import java.util.LinkedList

class SFXNotificationFilter<T> private constructor(
    val pathList: List<String>,
    val equal: String?,
    val filterListener: SFXNotificationFilterListener<T>
) {

    /**
     *  For match any value in a key, do not call .withEqual().
     *  For match a value, use filter with .withEqual("YOUR_MATCH_VALUE").
     */
    class Builder<T> {
        /**
         * Keeps nodes in the order of the withNextPath calls, and build() passes this list on as
         * the filter's path.
         */
        private val pathList: MutableList<String> = LinkedList<String>()
        /**
         * Stays null unless withEqual is called, which per the doc above means any value matches.
         */
        private var equal : String? = null
        private var filterListener: SFXNotificationFilterListener<T>? = null

        companion object {
            private const val TAG = "Builder"
        }

        fun withNextPath(pathNode: String): Builder<T> {
            this.pathList.add(pathNode)
            return this
        }

        fun withEqual(equalNode: String): Builder<T> {
            this.equal = equalNode
            return this
        }

        fun withListener(filterListener: SFXNotificationFilterListener<T>): Builder<T> {
            this.filterListener = filterListener
            return this
        }

        fun build(): SFXNotificationFilter<T> {
            // Throws IllegalStateException when no listener was given, so the cast below never
            // sees null.
            checkNotNull(filterListener) { "filterListener has not been set" }
            check(pathList.isNotEmpty()) { "pathList has not been set" }
            return SFXNotificationFilter(pathList, equal, filterListener as SFXNotificationFilterListener<T>)
        }
    }
}
