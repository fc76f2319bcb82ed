/*
 * Shows a links feed whose source is parsed from the fragment arguments: saved posts render as a
 * grid and every other source as a list, each handed to c_2.W with loading, empty, error,
 * scroll-to-top and content slots. The toolbar title follows the source, and only the recommended
 * feed adds a menu. A one-slot channel fed by back presses goes into the composable as its
 * scroll-to-top events. The feed refreshes on resume or on being shown again until one refresh has
 * finished and set lastFetchedAt.
 */
package ai.zalvilix.wire.usercontent.links.feed

import ai.zalvilix.wire.common.fragment.WireComposeFragment
import analytics.AnalyticsScreen
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.c_2
import host.BackPressHandler
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import linksfeed.FeedSource
import linksfeed.FeedState
import linksfeed.PendingActions
import theme.WireTheme
import toolbar.getToolbar

class LinksFeedFragment : WireComposeFragment(), AnalyticsScreen, BackPressHandler {

    /**
     * Null until the first refresh completes, then the System.currentTimeMillis value at
     * completion; while it stays null, onResume and onHiddenChanged start another refresh.
     */
    var lastFetchedAt: Long? = null

    override val screenName: String = "user_content.links.feed"

    /**
     * Parsed once on first access without locking, so it must be read from one thread;
     * requireArguments throws if the fragment was created without arguments.
     */
    val feedSourceState: FeedSource by lazy(LazyThreadSafetyMode.NONE) {
        FeedSource.fromArguments(requireArguments())
    }
    private val sourceState by serviceLocator<SourceState>()
    private val feedState by serviceLocator<FeedState>()
    private val pendingActions by serviceLocator<PendingActions>()

    /**
     * Capacity 1: trySend fails instead of suspending while one signal is still unread, so
     * repeated back presses collapse into a single pending event.
     */
    private val refreshChannel = Channel<Unit>(1)

    override fun setUpChrome() {
        super.setUpChrome()
        getToolbar()?.let { toolbar ->
            val source = feedSourceState
            // The when is an expression and must cover every FeedSource case. Aggregate feeds
            // share one title, Discover has its own, tag feeds show their tag after a #, so a
            // ClaimTag of "news" gives "#news", and user posts and saves leave the title empty.
            toolbar.title = when (source) {
                is FeedSource.Recommended,
                is FeedSource.Trending,
                is FeedSource.Latest,
                is FeedSource.Popular,
                -> getString(ai.zalvilix.wire.R.string.links_feed_title)
                is FeedSource.Discover -> getString(ai.zalvilix.wire.R.string.links_feed_discover)
                is FeedSource.ClaimTag -> "#${source.claimTag}"
                is FeedSource.TipTag -> "#${source.raw}"
                is FeedSource.UserPosts,
                is FeedSource.UserSaves,
                -> ""
            }
            if (source is FeedSource.Recommended) {
                toolbar.inflateMenu(ai.zalvilix.wire.R.menu.links_feed)
                // Clicks go through onOptionsItemSelected, whose Boolean result tells the toolbar
                // whether the click was consumed.
                toolbar.setOnMenuItemClickListener { menuItem ->
                    onOptionsItemSelected(menuItem)
                }
            }
        }
    }

    @Composable
    override fun Content() {
        WireTheme {
            if (feedSourceState is FeedSource.UserSaves) {
                FeedGrid(feedState, pendingActions, refreshChannel)
            } else {
                FeedList(feedState, pendingActions, refreshChannel)
            }
        }
    }

    @Composable
    private fun FeedList(
        state: FeedState,
        actions: PendingActions,
        scrollToTopEvents: ReceiveChannel<Unit>,
        modifier: Modifier = Modifier,
    ) {
        // Keyed on the source, so it is recomputed only if the source changes; null for every
        // source except TipTag, where raw "cats" gives "#cats".
        val hashtag = remember(feedSourceState) {
            (feedSourceState as? FeedSource.TipTag)?.raw?.let { "#$it" }
        }
        val listState = rememberLazyListState()
        // Remembered per list state, so the same suspend lambda instance is passed across
        // recompositions.
        val scrollToTop = remember(listState) {
            suspend { listState.scrollToItem(0) }
        }
        c_2.W(
            state,
            scrollToTopEvents,
            scrollToTop,
            { FeedLoadingContent(listState) },
            { FeedEmptyContent(listState) },
            { FeedErrorContent(listState) },
            { ScrollToTopButton(listState) },
            { FeedListContent(state, actions, modifier, listState, hashtag) },
        )
    }

    @Composable
    private fun FeedGrid(
        state: FeedState,
        actions: PendingActions,
        scrollToTopEvents: ReceiveChannel<Unit>,
        modifier: Modifier = Modifier,
    ) {
        val gridState = rememberLazyGridState()
        c_2.W(
            state,
            scrollToTopEvents,
            suspend { gridState.scrollToItem(0) },
            { FeedLoadingContent(gridState) },
            { FeedEmptyContent(gridState) },
            { FeedErrorContent(gridState) },
            { ScrollToTopButton(gridState) },
            { FeedGridContent(state, actions, modifier, gridState) },
        )
    }

    override fun getAnalyticsParams(): Map<String, String>? {
        return buildMap {
            // The tracking type name is always sent; source_extra is added only when the source
            // carries a non-null extra.
            put("source", feedSourceState.trackingSource.type.name)
            val extra = feedSourceState.trackingSource.extra
            if (extra != null) {
                put("source_extra", extra)
            }
        }
    }

    // Always consumed; the signal goes to the feed list.
    override fun onBackPressed(): Boolean {
        refreshChannel.trySend(Unit)
        return true
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing a hidden fragment does not call onResume, so this check covers a fragment
        // revealed before any refresh has completed.
        if (!hidden && lastFetchedAt == null) {
            refresh()
        }
    }

    override fun onResume() {
        super.onResume()
        if (lastFetchedAt == null) {
            refresh()
        }
    }

    override fun getScreenTags(): List<String> {
        return emptyList()
    }

    private fun refresh() {
        // Launched in the fragment's lifecycle scope, so it is cancelled when the fragment is
        // destroyed; lastFetchedAt is set only after sourceState.refresh returns without throwing.
        lifecycleScope.launch {
            sourceState.refresh()
            lastFetchedAt = System.currentTimeMillis()
        }
    }
}
