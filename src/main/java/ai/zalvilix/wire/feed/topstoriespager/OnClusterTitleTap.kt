package ai.zalvilix.wire.feed.topstoriespager

import ai.zalvilix.wire.feed.ArticleListFilter
import ai.zalvilix.wire.feed.fragment.FeedRoute
import analytics.PagerAnalyticsModule

/**
 * Title-tap flow: load the cluster's article IDs, fire the
 * `top_stories_pager_title_tap` analytics event, then route to
 * [FeedRoute] with the cluster-scoped filter.
 */
internal suspend fun TopStoriesPagerViewModel.onClusterTitleTap(
    page: Int,
    pct: String,
    pagerAnalyticsModule: PagerAnalyticsModule,
) {
    val actions = this.actions
    val articleIds = getArticleIds()
    // With pct "lead" the filter source becomes "lead_unit".
    val source = "${pct}_unit"
    // The destination feed is scoped to this cluster and tagged with the unit's pct as its source.
    val filter = ArticleListFilter(
        article_ids = articleIds,
        source = source,
        cluster_id = args.clusterId,
    )
    // A null subsection omits the p_subsec key rather than logging a null value.
    val eventExtras = buildMap<String, Any> {
        put("p_sec", pagerAnalyticsModule.section)
        pagerAnalyticsModule.subsection?.let { put("p_subsec", it) }
        put("g", pagerAnalyticsModule.group)
        // cpos is one-based: pager page 0 is logged as 1.
        put("cpos", page + 1)
        put("pct", pct)
    }
    // The event is logged before navigation starts, so it is recorded even if the route change
    // fails.
    actions.analytics.oathLogger.logEvent("top_stories_pager_title_tap", eventExtras)

    // Navigate to the destination screen after the analytics event fires.
    actions.navigator.navigate(
        FeedRoute(
            filter = filter,
            analyticModule = oathAnalyticModule,
        ),
        false,
    )
}
