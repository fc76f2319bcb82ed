package com.yahoo.doubleplay.shorts.domain

import com.yahoo.doubleplay.stream.data.entity.blendedtopic.ShortsTopicStreamItemEntity
import com.yahoo.doubleplay.stream.data.entity.post.BaseLinkPostEntity
import com.yahoo.doubleplay.stream.data.entity.post.PostStreamItemEntity
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

/** The shorts of the video hub. */
interface ShortsRepository {
    /** The shorts topic of the video hub's stream; empty when the stream holds none. */
    val allShorts: Maybe<ShortsTopicStreamItemEntity>

    /** Drops what was fetched, so that the next read fetches again. */
    fun clear()

    /** The shorts' link posts, in the stream's order; none when the stream holds no shorts. */
    fun fetchShorts(): Single<List<PostStreamItemEntity>> = allShorts
        .map { topic -> topic.children.filterIsInstance<PostStreamItemEntity>().filter { it.post is BaseLinkPostEntity } }
        .defaultIfEmpty(emptyList())
}
