package ai.zalvilix.wire.feed.sheet

import ai.zalvilix.wire.common.navigation.FeedNavigator
import ai.zalvilix.wire.models.Article
import ai.zalvilix.wire.models.Publisher
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import com.yahoo.mobile.client.android.yahoo.R

/** The component that injects the article feedback sheet. */
interface ArticleFeedbackSheet_GeneratedInjector

/** The feedback sheet's view model; the sheet keeps no state of its own in it. */
class ArticleFeedbackViewModel : ViewModel()

/** The feedback asked of the reader of [article] from [publisher]: more or less like it, sent by [sheet], then [dismiss]. */
@Composable
fun GetArticleFeedbackSheetContent(article: Article, publisher: Publisher, sheet: ArticleFeedbackSheet, dismiss: () -> Unit) {
    Text(article.title, fontWeight = FontWeight.Bold)
    Text(publisher.name)
    Spacer(Modifier.height(8.dp))
    TextButton(onClick = { sheet.submitFeedback(true); dismiss() }) { Text(stringResource(R.string.article_feedback_more)) }
    TextButton(onClick = { sheet.submitFeedback(false); dismiss() }) { Text(stringResource(R.string.article_feedback_less)) }
}

/** What the sheet shows when its article or the article's publisher can't be found. */
@Composable
fun MissingDataContent(navigator: FeedNavigator) {
    Text(stringResource(R.string.article_feedback_missing))
}
