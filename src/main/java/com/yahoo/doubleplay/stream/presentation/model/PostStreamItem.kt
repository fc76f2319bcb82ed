package com.yahoo.doubleplay.stream.presentation.model

import com.yahoo.doubleplay.stream.data.entity.post.BaseLinkPostEntity
import com.yahoo.doubleplay.stream.data.entity.post.PostStreamItemEntity
import com.yahoo.doubleplay.stream.presentation.card.StreamItemType

/** A post of the stream: its content and the link that opens it. */
open class PostStreamItem(val content: Content, val link: String, itemType: StreamItemType) :
    StreamItem(content.group, itemType) {

    /** Posts are counted under their content's group, their uuid. */
    override fun getSectionName(): String = content.group

    /** The post's uuid, its content's group. */
    val uuid: String get() = content.group

    /** The post's headline, as the shorts carousel shows it. */
    val headline: Headline get() = Headline(content.slk)

    /** The provider's logo, shown where the post has no thumbnail. */
    val meta: Meta get() = Meta(content.providerLogo)

    /** The post's thumbnail, null where it has none. */
    fun getThumbnailUrl(): String? = content.thumbnailUrl

    class Headline(val text: String)

    class Meta(val imageUrl: String)

    /**
     * What the post's card shows and its taps log: [group] is its uuid, [slk] its headline; the
     * thumbnail, provider logo and link, publish time (s), photo and comment counts, and whether
     * it has a summary or audio, for the cards that show them.
     */
    class Content(
        val group: String, val slk: String, val provider: String?, val contentType: String?,
        val thumbnailUrl: String? = null, val providerLogo: String = "", val providerUrl: String? = null,
        val publishedAt: Long = 0, val photoCount: Int = 0, val commentCount: Int = 0,
        val hasSummary: Boolean = false, val hasAudio: Boolean = false,
    )

    companion object {
        /** The post of a link post entity, a video card for video content; null for other posts. */
        @JvmStatic
        fun from(entity: PostStreamItemEntity): PostStreamItem? {
            val post = entity.post as? BaseLinkPostEntity ?: return null
            val content = Content(
                post.uuid, post.title.orEmpty(), post.providerName, post.contentType,
                post.images.firstOrNull()?.getOriginalUrl()?.ifBlank { null }, post.provider?.imageUrl.orEmpty(),
                publishedAt = post.publishedAt, hasSummary = post.summaries.isNotEmpty(), hasAudio = post.audios.isNotEmpty(),
            )
            val type = if (post.contentType == "VIDEO") StreamItemType.VIDEO_LINK_POST else StreamItemType.STORY_LINK_POST
            return PostStreamItem(content, post.url.orEmpty(), type)
        }
    }
}
