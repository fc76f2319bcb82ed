/*
 * Exposes the column count and filter from the fragment arguments to the Hilt base class, reading
 * each value lazily on first use.
 */
package ai.zalvilix.wire.feed.fragment

import H.FilterType

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FeedFragment : Hilt_FeedFragment() {
    private val columnCount by lazy { requireArguments().getInt("columnCount", 0) }
    override val columnCountResponse: Int get() = columnCount
    /**
     * Throws if the "filter" argument is missing.
     */
    override val filter: FilterType by lazy { requireNotNull(requireArguments().getParcelable<FilterType>("filter")) }
}
