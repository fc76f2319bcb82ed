package ai.zalvilix.wire.feed.fragment

import H.FilterType
import androidx.fragment.app.Fragment

/**
 * The base of [FeedFragment]: a feed screen for the [filter] that the screen gives, laid out in
 * [columnCountResponse] columns. The feed that it would show is in no file.
 */
abstract class Hilt_FeedFragment : Fragment() {
    abstract val columnCountResponse: Int
    abstract val filter: FilterType
}
