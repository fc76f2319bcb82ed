package com.quatador.mobile.ads.sponsoredmoments.analytics

import android.net.TrafficStats
import android.text.TextUtils
import com.dratemex.mobile.client.android.player.SponsoredMomentsHolder
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import okio.GzipSink
import okio.buffer
import java.util.concurrent.TimeUnit

internal class NetworkInterceptor(mode: Int) : Interceptor {

  private val mode: Int = mode

  // mode 0: gzip compression
  // mode 1: traffic tagging with retries
  // mode 2: cache-control header
  // other modes: traffic tagging only
  val HIGH_TRAFFIC = 1
  val MEDIA_HEADER_MODE = 2

  private val MAX_RETRIES = 5

  /**
   * Retry interceptor
   *
   * @param player
   */
  constructor(player: SponsoredMomentsHolder) : this(1)

  override fun intercept(chain: Interceptor.Chain): Response {
    return when (mode) {
      0 -> intercept_mode0(chain)
      HIGH_TRAFFIC -> intercept_mode1(chain)
      MEDIA_HEADER_MODE -> intercept_mode2(chain)
      else -> {
        // Tags the thread's socket traffic with its id so data usage can be attributed per thread.
        TrafficStats.setThreadStatsTag(Thread.currentThread().id.toInt())
        chain.proceed(chain.request())
      }
    }
  }

  private fun intercept_mode2(chain: Interceptor.Chain): Response {
    val response = chain.proceed(chain.request())
    // One day is 86400 seconds, well below Int.MAX_VALUE, so the clamp never trims it.
    val maxAge = TimeUnit.DAYS.toSeconds(1)

    val cacheControl =
      CacheControl
        .Builder()
        .maxAge(
          if (maxAge > Integer.MAX_VALUE) Integer.MAX_VALUE else maxAge.toInt(),
          TimeUnit.SECONDS,
        ).build()

    // Overrides whatever caching the server asked for, so responses are cached for one day.
    return response
      .newBuilder()
      .header("Cache-Control", cacheControl.toString())
      .build()
  }

  /**
   * Interceptor for retry logic and taggs
   *
   * @param chain
   * @return
   */
  private fun intercept_mode1(chain: Interceptor.Chain): Response {
    TrafficStats.setThreadStatsTag(Thread.currentThread().id.toInt())
    var request: Request = chain.request()
    var response = chain.proceed(request)
    var responseCode = response.code
    var tryCount = 0

    // At most five retries, six requests in total; 4xx responses are returned at once because
    // repeating them would not change the answer.
    while (!response.isSuccessful && tryCount < MAX_RETRIES && // Retry unless successful or a 4xx client error
      (responseCode !in 400..499)
    ) {
      // Other 500 responses are retried, but one for a .vtt file ends the loop.
      if (responseCode == 500 && request.url.pathSegments.last().endsWith(".vtt")) {
        // don't retry a 500 for vtt files
        break
      } else {
        tryCount++

        if (responseCode == 307 || responseCode == 308) {
          // On 307 or 308 the next attempt follows Location and keeps the method and body; if the
          // header is absent the same URL is retried.
          val location = response.header("Location", null)
          if (!TextUtils.isEmpty(location)) {
            request = request.newBuilder().url(request.url.resolve(location!!) ?: request.url).build()
          }
        }

        // Each unused response is closed before the next attempt so its connection is released.
        response.close()
        response = chain.proceed(request)
        responseCode = response.code
      }
    }
    return response
  }

  private fun intercept_mode0(chain: Interceptor.Chain): Response {
    val originalRequest = chain.request()
    val originalBody = originalRequest.body

    // If there are no content to sent or "Content-Encoding" already exists we don't handle anything
    if (originalBody == null || originalRequest.header("Content-Encoding") != null) return chain.proceed(originalRequest)

    // Otherwise compress the original body and rebuild the request
    val requestBuilder = originalRequest.newBuilder() // Add a gzip "Content-Encoding" header to the request

    requestBuilder.header("Content-Encoding", "gzip")

    val method = originalRequest.method

    // Compress the RequestBody into a Buffer
    val gzipBuffer = Buffer()

    // use() closes the gzip sink, which writes the gzip trailer; without it the buffer would hold
    // an incomplete stream.
    GzipSink(gzipBuffer).buffer().use { originalBody.writeTo(it) }

    // Keep the original method with the compressed body
    requestBuilder.method(method, BufferedRequestBody(originalBody, gzipBuffer))

    return chain.proceed(requestBuilder.build())
  }
}
