package com.quatador.mobile.ads.sponsoredmoments.analytics

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink

/**
 * Minimal [RequestBody] wrapper carrying a pre-buffered [Buffer] of the compressed payload
 * alongside the original body's content type. Used by [NetworkInterceptor] when gzip
 * compression is applied.
 */
internal class BufferedRequestBody(
  private val delegate: RequestBody,
  private val buffer: Buffer,
) : RequestBody() {
  override fun contentType(): MediaType? = delegate.contentType()
  /**
   * Reports the compressed size, which must match the bytes writeTo sends.
   */
  override fun contentLength(): Long = buffer.size
  override fun writeTo(sink: BufferedSink) {
    // The buffer is copied rather than consumed, so a second writeTo, as on a retry, sends the
    // same body.
    sink.write(buffer.snapshot())
  }
}
