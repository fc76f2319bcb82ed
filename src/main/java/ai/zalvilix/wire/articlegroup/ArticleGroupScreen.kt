package ai.zalvilix.wire.articlegroup

import ai.zalvilix.wire.R
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import common.ScreenState
import loading.LoadingIndicator
import viewmodels.ArticleGroupViewModel

/**
 * The article group: its title over its articles, each of which opens its page in [context]'s
 * browser when tapped. While the group loads a progress circle shows; a group that the API does
 * not give says that it is unavailable.
 */
@Composable
fun ArticleGroupScreen(viewModel: ArticleGroupViewModel, screenState: ScreenState, context: Context) {
    val group = viewModel.group.value
    when {
        viewModel.isLoading.value -> LoadingIndicator()
        group == null -> Text(stringResource(R.string.article_group_unavailable), Modifier.padding(16.dp))
        else -> LazyColumn(state = screenState.listState) {
            item { Text(group.title, Modifier.padding(16.dp), style = MaterialTheme.typography.headlineSmall) }
            items(group.articles) { article ->
                Text(
                    article.title,
                    Modifier.fillMaxWidth()
                        .clickable(enabled = article.url != null) {
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(article.url)))
                        }
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                )
            }
        }
    }
}
