package com.valsatec.article.ui.enums

/**
 * Types of video playback.
 *
 */
enum class VideoExperienceType {
  /**
   * Three playback modes; CUSTOM is the only one not tied to a built-in layout.
   */
  INLINE, LIGHT_BOX, CUSTOM
}
