/*
 * Holds the display metadata of one video item behind the MetaData interface and lets it travel
 * between Android components as a Parcelable. Values are gathered in the nested builder, where
 * most fields may be null, and build() turns a missing title, poster, description, list or map
 * into an empty value before calling the constructor. The companion's createDefaultBuilder() is a
 * starting point that presets the numeric, cue and map fields. Equality, hashing and toString are
 * written by hand over the same 21 constructor properties, so any new property must be added to
 * all three and to the builder.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.data.MetaData
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import java.util.ArrayList
import java.util.HashMap
import kotlinx.parcelize.Parcelize

@Parcelize
class SapiMetaData(override val posterUrl: String,
                   override val title: String,
                   override val description: String,
                   override val duration: Float,
                   val articleUrl: String?,
                   val thumbnailUrl: String?,
                   val showName: String?,
                   val publishTime: String?,
                   val providerName: String?,
                   val liveLabel: String?,
                   val providerId: String?,
                   val featuredArtistList: List<String> = emptyList(),
                   val directorList: List<String> = emptyList(),
                   val mainArtistList: List<String> = emptyList(),
                   val labelList: List<String> = emptyList(),
                   private val cues: List<Cue>,
                   private val videoTypes: List<String> = emptyList(),
                   val genre: String?,
                   val videoSegmentTitlesMap: Map<String, String> = emptyMap(),
                   val viewCount: Long,
                   private val animatedThumbnailUrl: String? = null) :
    MetaData, Parcelable {

    companion object {
        /**
         * Matched against videoTypes by exact, case-sensitive element equality in has360Type.
         */
        private const val TYPE360 = "360"
        /**
         * Returns a fresh builder on each call, with duration and view count 0, an empty cue list
         * and segment-title map, and empty publish time, show name and genre. Calling build() on
         * it at once gives empty strings for title, poster and description, while articleUrl,
         * thumbnailUrl, providerName, liveLabel, providerId and animatedThumbnailUrl stay null.
         */
        fun createDefaultBuilder(): SapiMetaDataBuilder {
            val builder = SapiMetaDataBuilder()
            builder.setDuration(0F)
            builder.setViewCount(0)
            builder.setCues(ArrayList())
            builder.setVideoSegmentTitlesMap(HashMap())
            builder.setPublishTime("")
            builder.setShowName("")
            builder.setGenre("")
            return builder
        }
    }

    /**
     * True only when some entry equals "360" exactly. For ["360", "hd"] it is true, while
     * ["360VR"] or an empty list gives false.
     */
    fun has360Type(): Boolean {
        return videoTypes.contains(TYPE360)
    }

    /**
     * Collects values through setters that return Unit, so each call is its own statement and
     * calls cannot be chained. The same builder can be built more than once, and each build reads
     * the fields as they are at that moment.
     */
    class SapiMetaDataBuilder {
        private var posterUrl: String? = null
        private var title: String? = null
        private var description: String? = null
        private var duration: Float = 0F
        private var articleUrl: String? = null
        private var thumbnailUrl: String? = null
        /**
         * showName, publishTime and genre start as empty strings, unlike the other nullable
         * fields. They become null only if a setter passes null explicitly.
         */
        private var showName: String? = ""
        private var publishTime: String? = ""
        private var providerName: String? = null
        private var liveLabel: String? = null
        private var providerId: String? = null
        /**
         * List and map fields stay null until set. build() swaps null for an empty collection, so
         * the built object never holds a null list or map.
         */
        private var featuredArtistList: List<String>? = null
        private var directorList: List<String>? = null
        private var mainArtistList: List<String>? = null
        private var labelList: List<String>? = null
        private var cues: List<Cue>? = null
        private var videoTypes: List<String>? = null
        private var genre: String? = ""
        private var videoSegmentTitlesMap: Map<String, String>? = null
        private var viewCount: Long = 0
        private var animatedThumbnailUrl: String? = null

        fun setAnimatedThumbnailUrl(animatedThumbnailUrl: String?) {
            this.animatedThumbnailUrl = animatedThumbnailUrl
        }

        fun setArticleUrl(articleUrl: String?) {
            this.articleUrl = articleUrl
        }

        /**
         * Only posterUrl, title and description are defaulted to empty strings here; the other
         * nullable strings pass through unchanged. A builder with nothing set therefore yields
         * articleUrl == null but title == "". Collections set on the builder are handed to the
         * object as they are, with no copy made here.
         */
        fun build() = SapiMetaData(
                posterUrl ?: "",
                title ?: "",
                description ?: "",
                duration,
                articleUrl,
                thumbnailUrl,
                showName,
                publishTime,
                providerName,
                liveLabel,
                providerId,
                featuredArtistList ?: emptyList(),
                directorList ?: emptyList(),
                mainArtistList ?: emptyList(),
                labelList ?: emptyList(),
                cues ?: emptyList(),
                videoTypes ?: emptyList(),
                genre,
                videoSegmentTitlesMap ?: emptyMap(),
                viewCount,
                animatedThumbnailUrl)

        /**
         * Passing null is allowed and gives an empty list in build(), the same result as passing
         * an empty list.
         */
        fun setCues(cues: List<Cue>?) {
            this.cues = cues
        }

        fun setDescription(description: String?) {
            this.description = description
        }

        fun setDirectorList(directorList: List<String>?) {
            this.directorList = directorList
        }

        /**
         * Stored as given, with no range check.
         */
        fun setDuration(duration: Float) {
            this.duration = duration
        }

        fun setFeaturedArtistList(featuredArtistList: List<String>?) {
            this.featuredArtistList = featuredArtistList
        }

        fun setGenre(genre: String?) {
            this.genre = genre
        }

        fun setLabelList(labelList: List<String>?) {
            this.labelList = labelList
        }

        fun setLiveLabel(liveLabel: String?) {
            this.liveLabel = liveLabel
        }

        fun setMainArtistList(mainArtistList: List<String>?) {
            this.mainArtistList = mainArtistList
        }

        fun setPosterUrl(posterUrl: String?) {
            this.posterUrl = posterUrl
        }

        fun setProviderId(providerId: String?) {
            this.providerId = providerId
        }

        fun setProviderName(providerName: String?) {
            this.providerName = providerName
        }

        fun setPublishTime(publishTime: String?) {
            this.publishTime = publishTime
        }

        fun setShowName(showName: String?) {
            this.showName = showName
        }

        fun setThumbnailUrl(thumbnailUrl: String?) {
            this.thumbnailUrl = thumbnailUrl
        }

        fun setTitle(title: String?) {
            this.title = title
        }

        fun setVideoSegmentTitlesMap(videoSegmentTitlesMap: Map<String, String>?) {
            this.videoSegmentTitlesMap = videoSegmentTitlesMap
        }

        fun setVideoTypes(videoTypes: List<String>?) {
            this.videoTypes = videoTypes
        }

        fun setViewCount(viewCount: Long) {
            this.viewCount = viewCount
        }
    }

    override val category: String get() = posterUrl
    override val tags: List<Cue> get() = cues
    override val language: String? get() = animatedThumbnailUrl

    /**
     * Returns 0, the Parcelable value for contents that hold no file descriptors.
     */
    override fun describeContents(): Int { return 0 }

    /**
     * Checks all 21 constructor properties, including the private ones, so two items that differ
     * only in cues or videoTypes are unequal. Lists compare element by element in order, and the
     * map compares its entries regardless of order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SapiMetaData) return false

        if (posterUrl != other.posterUrl) return false
        if (title != other.title) return false
        if (description != other.description) return false
        // compareTo is used instead of == so that NaN equals NaN and 0.0 is unequal to -0.0. This
        // matches Float.hashCode, which gives every NaN one hash and the two zeros different
        // hashes.
        if (duration.compareTo(other.duration) != 0) return false
        if (articleUrl != other.articleUrl) return false
        if (thumbnailUrl != other.thumbnailUrl) return false
        if (showName != other.showName) return false
        if (publishTime != other.publishTime) return false
        if (providerName != other.providerName) return false
        if (liveLabel != other.liveLabel) return false
        if (providerId != other.providerId) return false
        if (featuredArtistList != other.featuredArtistList) return false
        if (directorList != other.directorList) return false
        if (mainArtistList != other.mainArtistList) return false
        if (labelList != other.labelList) return false
        if (cues != other.cues) return false
        if (videoTypes != other.videoTypes) return false
        if (genre != other.genre) return false
        if (videoSegmentTitlesMap != other.videoSegmentTitlesMap) return false
        if (viewCount != other.viewCount) return false
        if (animatedThumbnailUrl != other.animatedThumbnailUrl) return false

        return true
    }

    /**
     * Folds the same fields in the same order as equals, multiplying the running result by 31 at
     * each step. A null nullable field adds 0, so items that are equal under equals always get the
     * same hash.
     */
    override fun hashCode(): Int {
        var result = posterUrl.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + (articleUrl?.hashCode() ?: 0)
        result = 31 * result + (thumbnailUrl?.hashCode() ?: 0)
        result = 31 * result + (showName?.hashCode() ?: 0)
        result = 31 * result + (publishTime?.hashCode() ?: 0)
        result = 31 * result + (providerName?.hashCode() ?: 0)
        result = 31 * result + (liveLabel?.hashCode() ?: 0)
        result = 31 * result + (providerId?.hashCode() ?: 0)
        result = 31 * result + featuredArtistList.hashCode()
        result = 31 * result + directorList.hashCode()
        result = 31 * result + mainArtistList.hashCode()
        result = 31 * result + labelList.hashCode()
        result = 31 * result + cues.hashCode()
        result = 31 * result + videoTypes.hashCode()
        result = 31 * result + (genre?.hashCode() ?: 0)
        result = 31 * result + videoSegmentTitlesMap.hashCode()
        result = 31 * result + viewCount.hashCode()
        result = 31 * result + (animatedThumbnailUrl?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every property, private ones included, and must be kept in step when fields are added
     * or removed.
     */
    override fun toString(): String {
        return "SapiMetaData(posterUrl=$posterUrl, title=$title, description=$description, duration=$duration, articleUrl=$articleUrl, thumbnailUrl=$thumbnailUrl, showName=$showName, publishTime=$publishTime, providerName=$providerName, liveLabel=$liveLabel, providerId=$providerId, featuredArtistList=$featuredArtistList, directorList=$directorList, mainArtistList=$mainArtistList, labelList=$labelList, cues=$cues, videoTypes=$videoTypes, genre=$genre, videoSegmentTitlesMap=$videoSegmentTitlesMap, viewCount=$viewCount, animatedThumbnailUrl=$animatedThumbnailUrl)"
    }
}
