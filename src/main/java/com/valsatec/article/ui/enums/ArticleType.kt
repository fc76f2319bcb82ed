package com.valsatec.article.ui.enums

/**
 * Types of articles.
 *
 */
enum class ArticleType {
  /**
   * Mirrors RelatedStoryType constant for constant; the article content carries it.
   */
  STORY, VIDEO, SLIDE_SHOW, OFFNET, WEBPAGE
}
