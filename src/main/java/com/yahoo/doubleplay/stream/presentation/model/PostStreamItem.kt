package com.yahoo.doubleplay.stream.presentation.model

import com.yahoo.doubleplay.stream.data.entity.post.BaseLinkPostEntity
import com.yahoo.doubleplay.stream.data.entity.post.PostStreamItemEntity
import com.yahoo.doubleplay.stream.presentation.card.StreamItemType

/** A post of the stream: its content and the link that opens it. */
class PostStreamItem(val content: Content, val link: String, itemType: StreamItemType) :
    StreamItem(content.group, itemType) {

    /** Posts are counted under their content's group, their uuid. */
    override fun getSectionName(): String = content.group

    /** The post's uuid, its content's group. */
    val uuid: String get() = content.group

    /** What the post's card shows and its taps log: [group] is its uuid, [slk] its headline. */
    class Content(val group: String, val slk: String, val provider: String?, val contentType: String?)

    companion object {
        /** The post of a link post entity, a video card for video content; null for other posts. */
        @JvmStatic
        fun from(entity: PostStreamItemEntity): PostStreamItem? {
            val post = entity.post as? BaseLinkPostEntity ?: return null
            val content = Content(post.uuid, post.title.orEmpty(), post.providerName, post.contentType)
            val type = if (post.contentType == "VIDEO") StreamItemType.VIDEO_LINK_POST else StreamItemType.STORY_LINK_POST
            return PostStreamItem(content, post.url.orEmpty(), type)
        }
    }
}
