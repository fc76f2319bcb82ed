/*
 * Shows a split navigation page's feed. The feed is fetched once in each onCreate, and a
 * ComposeView reads the view model's articles and failed state. Because those are Compose state,
 * the list redraws when a load finishes, with no further calls from the fragment.
 */
package ai.zalvilix.wire.feed.splitnav

import ai.zalvilix.wire.R
import ai.zalvilix.wire.common.navigation.FeedNavigator
import ai.zalvilix.wire.common.session.UserSessionManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.yahoo.astronomer.feature.flags.api.a_2
import logging.RemoteLogging

/**
 * A page of the split navigation: the feed of its [viewModel], loaded as the page is created for
 * the user of the injected session, one article title a row, or a message when it fails.
 */
abstract class BaseSplitNavPageFragment : Hilt_BaseSplitNavPageFragment() {
    /**
     * Each of these is lateinit, so reading one before it is assigned throws
     * UninitializedPropertyAccessException. Of them, only userSessionRepository is read in this
     * file.
     */
    lateinit var taboolaStreamAdManager: TaboolaStreamAdManager
    lateinit var trendingVideosManager: TrendingVideosManager
    lateinit var spotlightVideosManager: SpotlightVideosManager
    lateinit var userSessionRepository: UserSessionManager
    lateinit var analyticsImpressionTracker: AnalyticsImpressionTracker
    lateinit var featureFlags: a_2
    lateinit var onUpgradeUseCase: OnUpgradeUseCase
    lateinit var navigator: FeedNavigator
    lateinit var psAdManager: PsAdManager
    lateinit var articleActionManager: ArticleActionManager
    lateinit var remoteLoggingSink: RemoteLogging
    lateinit var videoCarouselViewLogger: VideoCarouselViewLogger
    lateinit var dyracAdManager: DyracAdManager
    lateinit var healthHubPrefetchManager: HealthHubPrefetchManager

    /**
     * Read in onCreate, so a subclass must be able to supply it before any view exists.
     */
    abstract val viewModel: BaseSplitNavViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation of the fragment, after super.onCreate, so a recreated page asks
        // for the feed again.
        viewModel.load(userSessionRepository.getSession())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { SplitNavFeed(viewModel) } }
}

@Composable
private fun SplitNavFeed(viewModel: BaseSplitNavViewModel) {
    // failed is checked first. If a reload fails after an earlier success, the message replaces
    // the old articles, which stay in the view model.
    if (viewModel.failed) {
        Text(stringResource(R.string.split_nav_feed_failed), Modifier.padding(16.dp))
        return
    }
    LazyColumn(Modifier.fillMaxSize()) {
        // Before the first load answers, the list is empty, so the page is blank rather than
        // showing a spinner.
        items(viewModel.articles) { article ->
            Text(article.title, Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium)
        }
    }
}
