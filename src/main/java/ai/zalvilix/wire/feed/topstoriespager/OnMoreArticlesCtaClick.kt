package ai.zalvilix.wire.feed.topstoriespager

import ai.zalvilix.wire.feed.ArticleListFilter
import ai.zalvilix.wire.feed.fragment.FeedRoute

/**
 * "More articles" CTA tap on the cluster-article-preview body.
 *
 * Opens the feed with the current article ID list and cluster context,
 * then reports the click for [page].
 */
internal suspend fun TopStoriesPagerViewModel.onMoreArticlesCtaClick(page: Int) {
    val articleIds = getArticleIds()
    // Falls back to "top-stories-pager" when the launch source carries no tracking name.
    val source = args.source.trackingName ?: "top-stories-pager"
    val filter = ArticleListFilter(
        article_ids = articleIds,
        source = source,
        cluster_id = args.clusterId,
    )
    // Navigation happens before the click is logged, unlike the title-tap flow.
    feedNavigator.navigate(FeedRoute(filter = filter, analyticModule = oathAnalyticModule), false)
    logMoreArticlesCtaClick(page, args.clusterId)
}
