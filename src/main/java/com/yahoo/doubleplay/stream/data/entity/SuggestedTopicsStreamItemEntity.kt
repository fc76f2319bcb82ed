/*
 * Wraps one suggested-topics stream item, identified by its uuid, and exposes only those
 * unfollowed topics that match its template type.
 */
package com.yahoo.doubleplay.stream.data.entity

import com.yahoo.doubleplay.annotations.ApiSerializable
import com.yahoo.doubleplay.stream.presentation.model.Topic

/**
 * SuggestedTopicsStreamItemEntity
 *
 * Stream API entity to represent suggested topics item
 */
@ApiSerializable
data class SuggestedTopicsStreamItemEntity(private val suggestedTopicsUuid: String,
                                           val templateType: String?,
                                           private val unFollowedTopics: List<Topic>) : StreamItemEntity() {

    override val entityType: StreamItemEntityType
        get() = StreamItemEntityType.SUGGESTED_TOPICS

    override val entityId: String
        get() = suggestedTopicsUuid

    /**
     * Computed once at construction. "publisher" keeps topics whose isPublisher() is true,
     * "category" keeps the rest, and any other value, null included, gives an empty list. For
     * example, "category" with one publisher and two other topics yields those two.
     */
    val unFollowedTopicList = when (templateType) {
        "publisher" -> unFollowedTopics.filter {it.isPublisher()}
        "category" -> unFollowedTopics.filter {! it.isPublisher()}
        else -> listOf()
    }
}
