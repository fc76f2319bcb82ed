/*
 * Turns stream entities into video hub stream items. Only enabled topic entities pass
 * createStreamItem; the rest yield null. A topic entity expands into a disabled topic item
 * followed by one video hub post item for each nested entity that maps to a post.
 */
package com.yahoo.doubleplay.stream.domain.factory

import com.yahoo.doubleplay.YConfigParams
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntity
import com.yahoo.doubleplay.stream.data.entity.blendedtopic.TopicStreamItemEntity
import com.yahoo.doubleplay.stream.domain.StreamSpec
import com.yahoo.doubleplay.stream.presentation.model.StreamItemViewType
import postitems.PostItemFactory
import streamitems.PostStreamItem
import streamitems.StreamItem
import streamspecs.StreamSpecCache

class VideoHubStreamItemFactory(
    postItemFactory: PostItemFactory,
    yConfigParams: YConfigParams,
    streamSpecCache: StreamSpecCache,
    spec: StreamSpec?
) : StreamItemFactory(
    postItemFactory,
    yConfigParams,
    streamSpecCache,
    spec
) {
    // Only enabled topic entities produce a stream item here
    override fun createStreamItem(entity: StreamItemEntity): StreamItem? =
        (entity as? TopicStreamItemEntity)?.takeIf { it.isEnabled }?.let {
            // Hands the original entity, not the cast value, to the base factory, which builds the
            // item.
            super.createStreamItem(entity)
        }

    /**
     * Delegates straight to createTopicStreamItems, so both entry points build the same list.
     */
    override fun getTopicStreamItems(entity: TopicStreamItemEntity): List<StreamItem> =
        createTopicStreamItems(entity)

    /**
     * Order is fixed: the topic item comes first, then the posts in nested order. For example,
     * four nested entities where one maps to a non-post item give a list of four: the topic item
     * plus three posts.
     */
    override fun createTopicStreamItems(entity: TopicStreamItemEntity): List<StreamItem> {
        return mutableListOf<StreamItem>().apply {
            // Header built from the entity's title, id and subtitle, always with enabled set to
            // false.
            add(
                    createTopicItem(
                            topicTitle = entity.title,
                            topicId = entity.id,
                            topicMetaData = entity.subtitle,
                            enabled = false
                    )
            )
            // filterIsInstance keeps only PostStreamItem results, so any other item type, and any
            // null, is silently dropped.
            addAll(
                    entity.nestedEntities
                            .asSequence()
                            .map { createItem(it, StreamItemViewType.VIDEO_HUB_POST) }.filterIsInstance<PostStreamItem>().toList()
            )
        }
    }
}
