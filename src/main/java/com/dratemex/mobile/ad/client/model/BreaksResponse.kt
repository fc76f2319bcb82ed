/*
 * Wraps a list of breaks with a Status, and exposes the first break and whether the status code is
 * 200.
 */
package com.dratemex.mobile.ad.client.model

data class BreaksResponse(

  private val breaks: List<Break> = listOf(),
  val status: Status = Status()
) {
  companion object {
    const val BUMPER = "bumper"
    const val MIDROLL = "midroll"
    const val PREROLL = "preroll"
    const val POSTROLL = "postroll"
  }

  val firstBreak: Break
    get() = breaks.first()

  val isSuccess: Boolean
    get() = status.code == 200
}
