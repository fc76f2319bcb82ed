package linksfeed

import ai.zalvilix.wire.models.Source
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat
import kotlinx.parcelize.Parcelize

/** What a links feed is reported as: its [type] and, for a tag or a user, that [extra]. */
class TrackingSource(val type: Source, val extra: String? = null)

/** The feed that a links feed screen shows: its request [path] on the feed's API and its [trackingSource]. */
sealed class FeedSource(val path: String, val trackingSource: TrackingSource) : Parcelable {
    @Parcelize object Recommended : FeedSource("/user_content/feed/recommended", TrackingSource(Source.POST_FEED_RECOMMENDED))
    @Parcelize object Trending : FeedSource("/user_content/feed/trending", TrackingSource(Source.POST_FEED_TRENDING))
    @Parcelize object Latest : FeedSource("/user_content/feed/recent", TrackingSource(Source.POST_FEED_RECENT))
    @Parcelize object Popular : FeedSource("/user_content/feed/popular", TrackingSource(Source.POST_FEED_POPULAR))
    @Parcelize object Discover : FeedSource("/user_content/feed/discover", TrackingSource(Source.POST_FEED_DISCOVER))
    @Parcelize data class ClaimTag(val claimTag: String) : FeedSource("/user_content/feed/tag/$claimTag", TrackingSource(Source.POST_FEED_TAG, claimTag))
    @Parcelize data class TipTag(val raw: String) : FeedSource("/user_content/feed/discussion/$raw", TrackingSource(Source.POST_FEED_DISCUSSION, raw))
    @Parcelize data class UserPosts(val userId: String) : FeedSource("/user_content/feed/user/$userId", TrackingSource(Source.PROFILE, userId))
    @Parcelize data class UserSaves(val userId: String) : FeedSource("/user_content/feed/user/bookmarked/$userId", TrackingSource(Source.POST_FEED_BOOKMARKED, userId))

    companion object {
        /** The argument that holds a screen's feed source. */
        const val ARG = "feed_source"

        /** The feed source of a screen's [arguments]. */
        fun fromArguments(arguments: Bundle): FeedSource = BundleCompat.getParcelable(arguments, ARG, FeedSource::class.java)!!
    }
}
