package com.valsatec.article.ui.utils

import com.valsatec.article.ui.config.FeatureConfig
import com.valsatec.article.ui.enums.ArticleType
import com.valsatec.article.ui.viewmodel.ArticleContent

/** Values of an article that its sections send with their tracking. */
object ArticleUtils {
    /** The page content type ("pct") of an article page: the articles that these views show are stories. */
    fun getPageContentType(content: ArticleContent?): String = "story"

    /** The article's kind that its sections' events carry as their content type. */
    fun getArticleLabel(content: ArticleContent?): String = getPageContentType(content)

    /** The section and the type that an article's tracking events carry. */
    fun contentSection(content: ArticleContent?): String = getArticleLabel(content)
    fun contentType(content: ArticleContent?): String = getPageContentType(content)

    /** Whether the article is a video, which plays in the page rather than in a player of the app. */
    /** The section, subsection and page name that the prestige headers' publisher taps send. */
    fun getSection(content: ArticleContent?): String = contentSection(content)
    fun getSubsection(content: ArticleContent?): String = getPageContentType(content)
    fun getPageName(content: ArticleContent?): String = getPageContentType(content)

    /** The article's id, which the sports header's publisher tap sends. */
    fun getArticleUuid(content: ArticleContent): String = content.uuid

    fun isWebVideo(content: ArticleContent): Boolean = content.type == ArticleType.VIDEO
}

/** Whether [content] is a creator's article whose byline shows and links its creator: creator links are on and it has a creator. */
fun isCreatorContent(featureConfig: FeatureConfig, content: ArticleContent): Boolean =
    featureConfig.showCreatorLinks && content.creator != null
