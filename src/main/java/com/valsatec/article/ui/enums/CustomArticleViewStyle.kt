package com.valsatec.article.ui.enums

/**
 * Set customized view style.
 */
internal enum class CustomArticleViewStyle {
  /**
   * Internal, so callers outside the module cannot name these styles.
   */
  ARTICLE_VIEW_BACKGROUND_COLOR, RELATED_STORY_HEADER_ICON_COLOR
}
