package com.valsatec.article.ui.enums

/**
 * Types of articles.
 *
 */
enum class ArticleType {
  /**
   * Mirrors RelatedStoryType constant for constant but is internal to this module.
   */
  STORY, VIDEO, SLIDE_SHOW, OFFNET, WEBPAGE
}
