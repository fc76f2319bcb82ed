/*
 * Two identifiers: one for the cluster title, one for the article preview card.
 */
package ai.zalvilix.wire.feed.topstoriespager.ui

internal enum class ClusterArticlePreviewTags {
    CLUSTER_TITLE,
    ARTICLE_PREVIEW_CARD,
}
