/*
 * Holds one footer row of the following list: its label, whether it belongs to topics or
 * publishers, and whether the section is collapsed or expanded.
 */
package com.yahoo.doubleplay.feedconfig.model

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class FeedConfigFollowingFooterItem(
    val label: String?,
    val footerType: FooterType,
    val footerState: FooterState
) : FeedConfigFollowingItem(FeedConfigFollowingItemType.FEED_CONFIG_FOOTER) {
    enum class FooterType {
        TOPICS,
        PUBLISHERS
    }

    enum class FooterState {
        COLLAPSED,
        EXPANDED
    }

    override fun describe(): String {
        // For example, PUBLISHERS with label "More" gives PUBLISHERS{More}, and a null label
        // prints as null.
        return "${footerType}{$label}"
    }
}
