/*
 * Fetches X-Ray entities from the configured base URL and turns the first content block's raw
 * entries into XRayEntityContent items. Each call uses the configured OkHttpClient when one is
 * supplied, or builds one from the companion timeouts and pool settings, and can add a TLS socket
 * factory and interceptor. It then builds a new Retrofit instance and XRayApi proxy. The request
 * runs on the IO dispatcher. An IOException or a non-success response is logged through the crash
 * manager and yields an empty list instead of an exception.
 */
package com.yahoo.android.xray.repo

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.yahoo.android.xray.data.XRayEntityContent
import com.yahoo.android.xray.data.XRayEntityImage
import com.yahoo.android.xray.provider.XRayApi
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import config.AppConfig
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit
import ssl.SslContextProvider
import ssl.TrustManagerInterceptor

class XRayContentRepositoryImpl(private val networkConfig: AppConfig) :
    ContentRepository {

    override suspend fun fetchXRayContent(queryParams: Map<String, String>, headerParams: Map<String, String>): List<XRayEntityContent> {
        // When the config supplies no client, a new client with its own ConnectionPool is built on
        // every call, so connections are not reused across fetches.
        val okHttpClient: OkHttpClient = networkConfig.okHttpClient ?: run {
            OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .apply {
                    if (networkConfig.isTlsEnabled) {
                        try {
                            sslSocketFactory(SslContextProvider.socketFactory(), SslContextProvider.trustManager)
                            addInterceptor(TrustManagerInterceptor(SslContextProvider.trustManager))
                        } catch (e: Exception) {
                            YCrashManager.logHandledException(e)
                        }
                    }
                }
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .connectionPool(ConnectionPool(MAX_IDLE_CONNECTIONS, KEEP_ALIVE_DURATION, TimeUnit.MINUTES))
                .build()
        }

        // Retrofit and the API proxy are also rebuilt on every call. baseUrl must parse as an HTTP
        // URL, or Retrofit.Builder throws outside any catch here.
        val retrofit = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(networkConfig.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()

        val xRayApi = retrofit.create(XRayApi::class.java)

        return withContext(Dispatchers.IO) {
            // Only IOException is caught, so other exceptions reach the caller. The labelled
            // return leaves the whole withContext block with an empty list.
            val response = try {
                xRayApi.getXRayDataAsync(queryParams, headerParams)
            } catch (e: IOException) {
                YCrashManager.logHandledException(e)
                return@withContext emptyList<XRayEntityContent>()
            }
            if (response.isSuccessful) {
                // Only the first element of contents is used. A null body, a null layer or an
                // empty list gives null here, and the chain then ends in orEmpty(), which returns
                // an empty list.
                val xRayEntities = response.body()?.data?.contents?.getOrNull(0)
                // Entries with a null or empty id are dropped. Other missing strings become "",
                // subType stays nullable, and each id list gives its first element or null.
                xRayEntities?.content?.xrayData?.filter { !it.id.isNullOrEmpty() }?.map {
                    XRayEntityContent(
                        id = it.id ?: "",
                        type = it.type ?: "",
                        subType = it.subType,
                        shortName = it.shortName ?: "",
                        longName = it.longName ?: "",
                        sportsPlayerId = it.sportsPlayerIds?.getOrNull(0),
                        sportsLeagueId = it.sportsLeagueIds?.getOrNull(0),
                        thumbImage = when {
                            // Pick the only resolution
                            it.image?.resolutions?.size == 1 -> {
                                // A missing height or width becomes 0, while a missing url stays
                                // null.
                                XRayEntityImage(
                                    url = it.image.resolutions.getOrNull(0)?.url,
                                    height = it.image.resolutions.getOrNull(0)?.height ?: 0,
                                    width = it.image.resolutions.getOrNull(0)?.width ?: 0
                                )
                            }
                            // Pick the second of two resolutions
                            it.image?.resolutions?.size == 2 -> {
                                // For example, with two resolutions, index 1 is used and index 0
                                // is ignored.
                                XRayEntityImage(
                                    url = it.image.resolutions.getOrNull(1)?.url,
                                    height = it.image.resolutions.getOrNull(1)?.height ?: 0,
                                    width = it.image.resolutions.getOrNull(1)?.width ?: 0
                                )
                            }
                            // Use original URL if no suitable resolution is available
                            it.image != null -> {
                                // This branch is also reached when resolutions is null, empty, or
                                // has three or more entries. For example, a list of four sizes
                                // falls back to originalUrl.
                                XRayEntityImage(
                                    url = it.image.originalUrl,
                                    height = it.image.originalHeight ?: 0,
                                    width = it.image.originalWidth ?: 0
                                )
                            }
                            else -> null
                        }
                    )
                }.orEmpty()
            } else {
                // A non-2xx response is logged with its status code and message, and nothing is
                // thrown.
                YCrashManager.logHandledException(
                    IllegalStateException(
                        "unable to fetch xray entities with code: ${response.code()}," +
                            " and message: ${response.message()}"
                    )
                )
                emptyList<XRayEntityContent>()
            }
        }
    }

    /**
     * Timeouts and connection pool settings for the default HTTP client.
     */
    private companion object {
        /**
         * Both timeouts are in seconds.
         */
        val CONNECTION_TIMEOUT: Long = 60
        val READ_TIMEOUT: Long = 60
        /**
         * The keep-alive duration is in minutes, and MAX_IDLE_CONNECTIONS caps the idle
         * connections kept in each pool.
         */
        val KEEP_ALIVE_DURATION = 3L
        val MAX_IDLE_CONNECTIONS = 8
    }
}
