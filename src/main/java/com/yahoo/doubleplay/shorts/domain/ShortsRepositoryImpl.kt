/*
 * Fetches one shorts topic from the news gateway and shares it until cleared. The lazy holder
 * builds a topic stream request that passes the device's aspect ratio and a portrait thumbnail
 * size. It converts the response to stream item entities and keeps the first shorts entity. The
 * result is wrapped in a cache, so readers of allShorts reuse one result until clear() resets the
 * lazy value. The next read then builds a fresh request.
 */
package com.yahoo.doubleplay.shorts.domain

import android.content.Context
import com.yahoo.doubleplay.common.util.DisplayUtils
import com.yahoo.doubleplay.common.util.ResettableLazy
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntityType
import com.yahoo.doubleplay.stream.data.entity.blendedtopic.ShortsTopicStreamItemEntity
import com.yahoo.doubleplay.stream.data.entity.blendedtopic.TopicRequestEntity
import com.yahoo.doubleplay.stream.data.entity.common.ImageEntity
import com.yahoo.doubleplay.stream.data.service.NewsGatewayStreamApi
import com.yahoo.doubleplay.stream.data.service.TopicStreamRequestBody
import com.yahoo.doubleplay.stream.domain.interactor.StreamEntityConverter
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.internal.operators.maybe.MaybeCache

class ShortsRepositoryImpl(private val newsGatewayStreamApi: NewsGatewayStreamApi,
                           private val context: Context?) : ShortsRepository {

    private val resettableAllShorts = ResettableLazy<Maybe<ShortsTopicStreamItemEntity>> {
        val shorts = newsGatewayStreamApi.getVideoHubStream(
            mapOf(),
            mapOf(
                "videoAspectRatios" to DisplayUtils.getAspectRatio(context),
                "thumbnailSizes" to ImageEntity.ResolutionTag.PORTRAIT_360x640.label
            ),
            TopicStreamRequestBody(
                emptyList(),
                listOf(
                    TopicRequestEntity(
                        "Shorts",
                        "675efa32-7a0a-483e-887a-aed8e3bca989",
                        StreamItemEntityType.SHORTS.getId(),
                        20
                    )
                ),
                null
            )
        ).map { streamEntity -> StreamEntityConverter.toStreamItemEntities(streamEntity) }
            .flatMapMaybe { streamItemEntities ->
                Maybe.fromCallable<ShortsTopicStreamItemEntity> {
                    // Returning null from fromCallable completes the Maybe empty, so a response
                    // without a shorts entity yields no value rather than an error.
                    streamItemEntities.filterIsInstance<ShortsTopicStreamItemEntity>().firstOrNull()
                }
            }
        // Cached so the request runs once until the lazy value is reset
        MaybeCache(shorts)
    }

    /**
     * Reads go through the resettable holder, so a read after clear() gets a newly built cached
     * Maybe.
     */
    override val allShorts: Maybe<ShortsTopicStreamItemEntity> by resettableAllShorts

    override fun clear() {
        resettableAllShorts.reset()
    }
}
