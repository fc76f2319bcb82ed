/*
 * Fixes each of three pages to an index, 0 to 2, matching declaration order.
 */
package ai.zalvilix.wire.feed.topstoriespager.ui

enum class TopStoriesPage(val page: Int) {
    AI_SUMMARY(0),
    CLUSTER_ARTICLE_PREVIEW(1),
    MORE_ARTICLES(2),
}
