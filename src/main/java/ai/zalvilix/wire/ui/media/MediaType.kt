/*
 * Tells audio media apart from video media, the two listed kinds.
 */
package ai.zalvilix.wire.ui.media

enum class MediaType {
  AUDIO,
  VIDEO,
}
