/*
 * Fetches one page of the local news stream and converts the nullable response models into the
 * non-null domain model. getStream builds the request from config parameters and feature flags,
 * sends the cursor and topic ids in the body, then maps each topic stream and its posts field by
 * field. Required fields are dereferenced with !!, so a response missing any of them throws
 * instead of yielding a partial stream. Optional lists fall back to empty lists instead.
 */
package com.yahoo.news.local.repository

import com.airbnb.lottie.parser.moshi.UriQueryParams
import com.google.android.gms.ads.internal.client.u2
import com.yahoo.doubleplay.YConfigParameters
import com.yahoo.doubleplay.common.util.StreamItemUtils
import com.yahoo.doubleplay.featureflags.NewsFeatureFlags
import com.yahoo.news.local.model.Article
import com.yahoo.news.local.model.Audio
import com.yahoo.news.local.model.Cover2
import com.yahoo.news.local.model.LocalNewsStream
import com.yahoo.news.local.model.NewsArticle
import com.yahoo.news.local.model.Provider2
import com.yahoo.news.local.model.StreamMeta
import com.yahoo.news.local.model.Summary
import com.yahoo.news.local.model.Topic2
import com.yahoo.news.local.model.TopicStream
import com.yahoo.news.local.model.Video
import com.yahoo.news.local.model.request.LocalNewsRequestBody
import com.yahoo.news.local.repository.service.LocalNewsApi

/**
 * Keeps no state beyond the three injected dependencies, so the config and flag values are read
 * again on every getStream call.
 */
class LocalNewsRepositoryImpl(private val localNewsApi: LocalNewsApi,
                              private val yConfigParams : YConfigParameters,
                              private val featureFlags: NewsFeatureFlags) : LocalNewsRepository {
    /**
     * cursor is sent in the body as next and topicIds as dedup; each returned TopicStream carries
     * its own meta.next value from the response.
     */
    override suspend fun getStream(
        streamId: String,
        count: Int,
        cursor: String,
        topicIds : List<String>,
    ): LocalNewsStream {
        // imgResize and imgResizeOld both receive the same imageResizeEnabled value. The image
        // transforms come from prefetch, section name and three flag values.
        val stream =localNewsApi.getLocalNewsStream(
            device = u2.n(yConfigParams),
            streamId = streamId,
            imgResize = yConfigParams.imageResizeEnabled,
            imgResizeOld = yConfigParams.imageResizeEnabled,
            count = count,
            imageTransforms = StreamItemUtils.buildImageTransforms(
                yConfigParams.feedPrefetchEnabled,
                featureFlags.enableRubix2.memoizedValue,
                yConfigParams.sectionName,
                featureFlags.enableArticleStoryContinues2.memoizedValue,
                featureFlags.articleCarouselViewEnabled2.memoizedValue
            ),
            imageSize = yConfigParams.imagesEnabled,
            offline = yConfigParams.offlineMode,
            maxSlots = featureFlags.maxSlots2.memoizedValue,
            slotParagraphs = featureFlags.slotParagraphs.memoizedValue,
            body = LocalNewsRequestBody(dedup = topicIds, next = cursor)
        )
        // stream, its items and each topic stream's type, list, listId and meta are required. A
        // topic stream whose items are null maps to an empty article list, but a post without
        // content or provider throws. Null image entries are filtered out first, so images [a,
        // null, b] become two converted images. Each NewsArticle is built with false as its last
        // argument.
        return LocalNewsStream(
            stream.stream!!.items!!.map { topicStream ->
                TopicStream(
                    topicStream.type!!,
                    topicStream.list!!,
                    topicStream.listId!!,
                    topicStream.items?.map { post ->
                        NewsArticle(
                            post.id!!,
                            post.type!!,
                            post.content!!.let { content ->
                                Article(
                                    content.type!!,
                                    content.canonicalUrl!!,
                                    content.uuid!!,
                                    content.title!!,
                                    content.url!!,
                                    content.summary!!,
                                    content.publishedAt!!,
                                    content.modifiedAt!!,
                                    content.images?.filterNotNull()?.map { UriQueryParams.i(it) } ?: emptyList(),
                                    content.provider!!.let { provider ->
                                        Provider2(
                                            provider.name!!,
                                            provider.image?.let { UriQueryParams.i(it) },
                                            provider.darkImage?.let { UriQueryParams.i(it) },
                                        )
                                    },
                                    content.structuredSummary?.summaries?.map { Summary(it.type!!, it.value!!) }
                                        ?: emptyList(),
                                    content.audios?.map { Audio(it.id!!) } ?: emptyList(),
                                    // a video without a usable url is dropped
                                    content.video?.takeIf { !it.url.isNullOrBlank() }?.let {
                                        // Past the blank-url check, height, width and uuid are
                                        // still required: a video with a url but a null width
                                        // throws rather than being dropped.
                                        Video(it.url!!, it.height!!, it.width!!, it.uuid!!)
                                    },
                                    Cover2(content.cover!!.image?.let { UriQueryParams.i(it) }),
                                )
                            },
                            post.topics?.map { Topic2(it.id!!, it.name!!) } ?: emptyList(),
                            false,
                        )
                    } ?: emptyList(),
                    StreamMeta(topicStream.meta!!.next),
                )
            }
        )
    }
}
