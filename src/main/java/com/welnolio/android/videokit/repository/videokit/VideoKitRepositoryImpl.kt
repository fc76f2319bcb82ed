/*
 * Fetches video metadata and recommendation lists through VideoKitService and converts each
 * ServiceResult into a VideoKitResult. A service Failure passes on its error message and code. A
 * missing mapped value becomes a Failure with a fixed message. Lookup by uuid checks
 * ContentMetaCache before the network, while lookup by URL always calls the service. The
 * recommended and up-next methods differ only in which service call they make and which list in
 * the response they read.
 */
package com.welnolio.android.videokit.repository.videokit

import com.welnolio.android.videokit.repository.videokit.cache.ContentMetaCache
import com.welnolio.android.videokit.repository.videokit.model.VideoDetails
import com.welnolio.android.videokit.repository.videokit.model.VideoKitResult
import com.welnolio.android.videokit.repository.videokit.model.VideoMeta
import com.welnolio.android.videokit_data.service.ServiceResult
import com.welnolio.android.videokit_data.service.VideoKitService

/**
 * The cache stores raw content meta keyed only by uuid. This means one entry serves calls made
 * with any imageSize.
 */
internal class VideoKitRepositoryImpl(
    private val ncpContentMetaCache: ContentMetaCache,
    private val videoKitService: VideoKitService,
) : VideoKitRepository {
    override suspend fun getVideoMetaByUuid(
        uuid: String,
        imageSize: String
    ): VideoKitResult<VideoMeta> {
        // If coil.a.c returns null for a cached entry, the code does not stop here. It falls
        // through to the service call, and a successful response then overwrites that cache entry.
        ncpContentMetaCache.getContentMeta(uuid)?.let {
            val videoMeta = coil.a.c(it, imageSize)
            if (videoMeta != null) {
                return VideoKitResult.Success(data = videoMeta)
            }
        }

        return when (val serviceResult =
            videoKitService.getVideoMetaByUuid(uuid = uuid, imageSize = imageSize)) {
            is ServiceResult.Failure -> {
                VideoKitResult.Failure(
                    errorMessage = serviceResult.exception.errorMessage,
                    errorCode = serviceResult.exception.errorCode
                )
            }
            is ServiceResult.Success -> {
                val videoMeta = coil.a.c(serviceResult.value, imageSize)
                if (videoMeta != null) {
                    // The raw service value is cached, not the converted VideoMeta. A later cache
                    // hit therefore runs coil.a.c again with that caller's imageSize. The value is
                    // cached only when the conversion gave a non-null result, so entries that
                    // failed to convert are never stored.
                    ncpContentMetaCache.putContentMeta(uuid, serviceResult.value)
                    VideoKitResult.Success(data = videoMeta)
                } else {
                    VideoKitResult.Failure(
                        errorMessage = "Something went wrong while trying to get video meta!",
                        errorCode = 1337
                    )
                }
            }
        }
    }

    /**
     * This method never reads or writes ncpContentMetaCache, so repeated calls with the same URL
     * each go to the service.
     */
    override suspend fun getVideoMetaByUrl(
        url: String,
        imageSize: String
    ): VideoKitResult<VideoMeta> {
        return when (val serviceResult =
            videoKitService.getVideoMetaByUrl(url = url, imageSize = imageSize)) {
            is ServiceResult.Failure -> {
                VideoKitResult.Failure(
                    errorMessage = serviceResult.exception.errorMessage,
                    errorCode = serviceResult.exception.errorCode
                )
            }
            is ServiceResult.Success -> {
                val videoMeta = coil.a.c(serviceResult.value, imageSize)
                if (videoMeta != null) {
                    VideoKitResult.Success(data = videoMeta)
                } else {
                    VideoKitResult.Failure(
                        errorMessage = "Something went wrong while trying to get video meta!",
                        errorCode = 1337
                    )
                }
            }
        }
    }

    override suspend fun getRecommendedVideos(
        uuid: String,
        imageSize: String,
        couponDetailIds: List<String>,
        traceId: String
    ): VideoKitResult<List<VideoDetails>> {
        // The current uuid is appended to the coupon ids before joining. For example, ["a","b"]
        // with uuid "u" gives "a,b,u", and an empty list gives just "u". Duplicates are not
        // removed.
        val serviceResult = videoKitService.getRecommendedVideos(
            uuid,
            imageSize,
            (couponDetailIds + uuid).joinToString(","),
            traceId
        )
        return when (serviceResult) {
            is ServiceResult.Failure -> {
                VideoKitResult.Failure(
                    errorMessage = serviceResult.exception.errorMessage,
                    errorCode = serviceResult.exception.errorCode
                )
            }
            is ServiceResult.Success -> {
                // Maps the stream to video details, leaving out the current video
                val list = serviceResult.value.data?.recommendedVideoStream?.stream
                    ?.mapNotNull { it?.content }
                    ?.filter { it.id != uuid }
                    ?.map { content ->
                        VideoDetails(
                            content.id ?: "",
                            content.title?.trim() ?: "",
                            content.provider?.displayName?.trim() ?: "",
                            content.pubDate ?: "",
                            coil.a.d(content.thumbnail, imageSize) ?: "",
                            content.duration ?: 0,
                            traceId
                        )
                    }
                // The list is null only when data, recommendedVideoStream or stream is missing. An
                // empty stream, or one holding only the current video, yields Success with an
                // empty list. Entries with null content are dropped. An entry with a null id
                // passes the filter and gets the id "".
                if (list != null) {
                    VideoKitResult.Success(data = list)
                } else {
                    VideoKitResult.Failure(
                        errorMessage = "Something went wrong while trying to get recommended videos!",
                        errorCode = 1337
                    )
                }
            }
        }
    }

    override suspend fun getUpNextVideos(
        uuid: String,
        imageSize: String,
        couponDetailIds: List<String>,
        traceId: String
    ): VideoKitResult<List<VideoDetails>> {
        // The ids are joined the same way as in getRecommendedVideos, with the uuid always last.
        val serviceResult = videoKitService.getUpNextVideos(
            uuid,
            imageSize,
            (couponDetailIds + uuid).joinToString(","),
            traceId
        )
        return when (serviceResult) {
            is ServiceResult.Failure -> {
                VideoKitResult.Failure(
                    errorMessage = serviceResult.exception.errorMessage,
                    errorCode = serviceResult.exception.errorCode
                )
            }
            is ServiceResult.Success -> {
                // Maps the related videos to video details, leaving out the current video
                val list = serviceResult.value.data?.relatedVideos?.stream
                    ?.mapNotNull { it?.content }
                    ?.filter { it.id != uuid }
                    ?.map { content ->
                        VideoDetails(
                            content.id ?: "",
                            content.title?.trim() ?: "",
                            content.provider?.displayName?.trim() ?: "",
                            content.pubDate ?: "",
                            coil.a.d(content.thumbnail, imageSize) ?: "",
                            content.duration ?: 0,
                            traceId
                        )
                    }
                // The list is null only when data, relatedVideos or stream is absent. Otherwise
                // Success is returned, even with an empty list after the current video is filtered
                // out.
                if (list != null) {
                    VideoKitResult.Success(data = list)
                } else {
                    VideoKitResult.Failure(
                        errorMessage = "Something went wrong while trying to get up next videos!",
                        errorCode = 1337
                    )
                }
            }
        }
    }
}
