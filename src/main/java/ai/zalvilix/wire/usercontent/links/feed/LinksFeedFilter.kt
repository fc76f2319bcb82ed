/*
 * Each variant of this sealed, parcelable filter supplies the relative request path of one post
 * feed and the SourceMapping it is tagged with. The objects stand for fixed feeds, while the data
 * classes build their id or hashtag into both the path and the mapping. The base class declares
 * equals and hashCode as final, so the data classes inherit them instead of generating their own,
 * and equality depends only on the concrete class and the source.
 */
package ai.zalvilix.wire.usercontent.links.feed

import ai.zalvilix.wire.models.Source
import ai.zalvilix.wire.models.SourceMapping
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class LinksFeedFilter : Parcelable {

    /**
     * The path embeds the constructor value as given, e.g. Hashtag("news") yields
     * "/user_content/feed/tag/news".
     */
    abstract val path: String
    abstract val source: SourceMapping

    @Parcelize object Recent : LinksFeedFilter(), Parcelable {
        override val path = "/user_content/feed/recent"
        override val source = SourceMapping(Source.POST_FEED_RECENT)
    }

    @Parcelize object Nearby : LinksFeedFilter(), Parcelable {
        override val path = "/user_content/feed/nearby"
        override val source = SourceMapping(Source.POST_FEED_NEARBY)
    }

    @Parcelize object Following : LinksFeedFilter(), Parcelable {
        override val path = "/user_content/feed/following"
        override val source = SourceMapping(Source.POST_FEED_FOLLOWING)
    }

    @Parcelize object ForYou : LinksFeedFilter(), Parcelable {
        override val path = "/user_content/feed/sections"
        override val source = SourceMapping(Source.POST_FEED_FOR_YOU)
    }

    @Parcelize data class Hashtag(val hashtag: String) : LinksFeedFilter(), Parcelable {
        override val path = "/user_content/feed/tag/$hashtag"
        override val source = SourceMapping(Source.POST_FEED_TAG, hashtag)
    }

    @Parcelize data class HashtagDiscussion(val hashtag: String) : LinksFeedFilter(), Parcelable {
        override val path = "/user_content/feed/discussion/$hashtag"
        override val source = SourceMapping(Source.POST_FEED_DISCUSSION, hashtag)
    }

    @Parcelize data class Place(val placeId: String) : LinksFeedFilter(), Parcelable {
        override val path = "/user_content/feed/place/$placeId"
        override val source = SourceMapping(Source.POST_FEED_PLACE, placeId)
    }

    @Parcelize data class User(val userId: String) : LinksFeedFilter(), Parcelable {
        override val path = "/user_content/feed/user/$userId"
        /**
         * User and Bookmarked can share the same userId, but they map to different sources and
         * different paths.
         */
        override val source = SourceMapping(Source.PROFILE, userId)
    }

    @Parcelize data class Bookmarked(val userId: String) : LinksFeedFilter(), Parcelable {
        override val path = "/user_content/feed/user/bookmarked/$userId"
        override val source = SourceMapping(Source.POST_FEED_BOOKMARKED, userId)
    }

    /**
     * The class check keeps variants apart; after it, only source decides, so Place("p1") equals
     * another Place("p1").
     */
    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LinksFeedFilter

        return source == other.source
    }

    /**
     * Hashing the source alone matches equals, because equal filters always share a source.
     */
    final override fun hashCode(): Int {
        return source.hashCode()
    }
}
