/*
 * Serves video metadata and video stream lookups by turning each request into a call on ncpApi,
 * filled in from networkConfig, and running that call through fetchFromApi from the ApiService
 * base, which yields a ServiceResult. The base class is built with an error logger that forwards
 * each exception it is given to the crash manager as a handled exception. Every method passes rid
 * twice: once to fetchFromApi and once as a request parameter. Config and token values are read
 * inside the call lambda, so they are taken when the lambda runs, not when the service is built.
 */
package com.welnolio.android.videokit_data.service

import com.welnolio.android.videokit_data.config.NetworkConfig
import com.welnolio.android.videokit_data.datamodel.NCPContentMeta
import com.welnolio.android.videokit_data.datamodel.NCPContentStream
import com.welnolio.android.videokit_data.datamodel.NCPRelatedVideoStreamData
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

internal class VideoKitServiceImpl(
    private val ncpApi: NCPApi,
    private val networkConfig: NetworkConfig
) : VideoKitService, ApiService(errorLogger = { YCrashManager.logHandledException(it) }) {

    // Looks up metadata by id: the same uuid string goes into both the uuids and playlists
    // parameters, along with authToken, diCookie, oathToken and tenant from tokenHolderConfig.
    override suspend fun getVideoMetaDataByUuid(
        uuid: String,
        rid: String
    ): ServiceResult<NCPContentMeta> =
        fetchFromApi(
            rid,
            call = {
                ncpApi.getContentMeta(
                    site = networkConfig.site,
                    devicetype = networkConfig.deviceType,
                    lang = networkConfig.language,
                    uuids = uuid,
                    playlists = uuid,
                    rid = rid,
                    authToken = networkConfig.tokenHolderConfig.authToken,
                    diCookie = networkConfig.tokenHolderConfig.diCookie,
                    oathtoken = networkConfig.tokenHolderConfig.oathToken,
                    tenant = networkConfig.tokenHolderConfig.tenant
                )
            }
        )

    // Builds the same request as getVideoMetaDataByUuid, except that the url is sent as requestUrl
    // and no uuids or playlists are set.
    override suspend fun getVideoMetaDataByUrl(
        url: String,
        rid: String
    ): ServiceResult<NCPContentMeta> {
        return fetchFromApi(
            rid,
            call = {
                ncpApi.getContentMeta(
                    site = networkConfig.site,
                    devicetype = networkConfig.deviceType,
                    lang = networkConfig.language,
                    requestUrl = url,
                    rid = rid,
                    authToken = networkConfig.tokenHolderConfig.authToken,
                    diCookie = networkConfig.tokenHolderConfig.diCookie,
                    oathtoken = networkConfig.tokenHolderConfig.oathToken,
                    tenant = networkConfig.tokenHolderConfig.tenant
                )
            }
        )
    }

    // Requests a content stream with fixed variation, wrapsize, snippet and lib values. imageSize
    // and dedupUuids pass through unchanged, and tenant is the only value sent from
    // tokenHolderConfig.
    override suspend fun getRecommendedVideos(
        uuid: String,
        imageSize: String,
        dedupUuids: String,
        rid: String
    ): ServiceResult<NCPContentStream> {
        return fetchFromApi(
            rid,
            call = {
                ncpApi.getContentStream(
                    uuids = uuid,
                    streamVariation = "recommended-video-stream",
                    wrapsize = "media",
                    snippet = "v1",
                    lib = "video_recommend",
                    rid = rid,
                    site = networkConfig.site,
                    tenant = networkConfig.tokenHolderConfig.tenant,
                    imageSize = imageSize,
                    dedupUuids = dedupUuids,
                    lang = networkConfig.language,
                    devicetype = networkConfig.deviceType,
                    count = COUNT
                )
            }
        )
    }

    // Mirrors getRecommendedVideos in its parameters, but calls getUpNextVideoStream with its own
    // fixed values and yields NCPRelatedVideoStreamData.
    override suspend fun getUpNextVideos(
        uuid: String,
        imageSize: String,
        dedupUuids: String,
        rid: String
    ): ServiceResult<NCPRelatedVideoStreamData> {
        return fetchFromApi(
            rid,
            call = {
                ncpApi.getUpNextVideoStream(
                    uuids = uuid,
                    streamVariation = "related-videos",
                    wrapsize = "videokit",
                    snippet = "v1",
                    lib = "virgo_contentsim",
                    rid = rid,
                    site = networkConfig.site,
                    tenant = networkConfig.tokenHolderConfig.tenant,
                    imageSize = imageSize,
                    dedupUuids = dedupUuids,
                    lang = networkConfig.language,
                    devicetype = networkConfig.deviceType,
                    count = COUNT
                )
            }
        )
    }

    companion object {
        /**
         * Item count sent by both stream requests, so changing it affects recommended and up-next
         * results alike.
         */
        private const val COUNT = 8
    }
}
