package ai.zalvilix.wire.feed.topstoriespager

import ai.zalvilix.wire.feed.topstoriespager.ui.ClusterArticlePreviewTags
import ai.zalvilix.wire.feed.topstoriespager.ui.TopStoriesPage
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * The cluster's title over the pager of its pages, in [TopStoriesPage] order. The pages' bodies
 * need the loaded cluster, which no file of this build gives.
 */
@Composable
fun TopStoriesPagerContent(viewModel: TopStoriesPagerViewModel) {
    Column(Modifier.fillMaxSize()) {
        Text(
            viewModel.clusterTitle,
            Modifier.padding(16.dp).testTag(ClusterArticlePreviewTags.CLUSTER_TITLE.name),
            style = MaterialTheme.typography.titleLarge,
        )
        HorizontalPager(rememberPagerState { TopStoriesPage.entries.size }, Modifier.fillMaxSize()) {}
    }
}
