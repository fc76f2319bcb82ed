package ai.zalvilix.wire.feed.topstoriespager

import ai.zalvilix.wire.feed.topstoriespager.ui.ClusterArticlePreviewTags
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * The cluster's title, then, once the cluster is loaded, its top articles' titles and its
 * publishers' names. The pages of its pager (TopStoriesPage) have bodies in no file, so it shows
 * none.
 */
@Composable
fun TopStoriesPagerContent(viewModel: TopStoriesPagerViewModel) {
    Column(Modifier.fillMaxSize()) {
        Text(
            viewModel.clusterTitle,
            Modifier.padding(16.dp).testTag(ClusterArticlePreviewTags.CLUSTER_TITLE.name),
            style = MaterialTheme.typography.titleLarge,
        )
        (viewModel.state as? ClusterLoaded)?.let { loaded ->
            loaded.articles.forEach {
                Text(it.title, Modifier.padding(16.dp, 8.dp).testTag(ClusterArticlePreviewTags.ARTICLE_PREVIEW_CARD.name))
            }
            Text(loaded.publisherIcons.joinToString { it.name }, Modifier.padding(16.dp, 8.dp))
        }
    }
}
