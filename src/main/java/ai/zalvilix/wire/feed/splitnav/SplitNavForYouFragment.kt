package ai.zalvilix.wire.feed.splitnav

import ai.zalvilix.wire.analytics.ScreenViewEventLogger
import ai.zalvilix.wire.common.lifecycle.ChannelLifecycleObserver
import ai.zalvilix.wire.common.navigation.CategoryTabBarTapRepository
import ai.zalvilix.wire.feed.CategoryFilter
import ai.zalvilix.wire.feed.ForYouFilter
import ai.zalvilix.wire.feed.fragment.ScreenViewEvent
import ai.zalvilix.wire.feed.row.CategoryTopic
import ai.zalvilix.wire.feed.row.ForYouTopic
import ai.zalvilix.wire.feed.row.Topic
import ai.zalvilix.wire.feed.splitnav.viewmodel.SplitNavViewModel
import ai.zalvilix.wire.login.HomeTabTapEventLogger
import ai.zalvilix.wire.ui.util.dp
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.rememberCoroutineScope
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

@AndroidEntryPoint
internal class SplitNavForYouFragment : Hilt_SplitNavForYouFragment() {
  @Inject lateinit var processLifecycle: Lifecycle
  @Inject lateinit var categoryTabBarTapRepository: CategoryTabBarTapRepository
  @Inject lateinit var screenViewEventLogger: ScreenViewEventLogger
  @Inject lateinit var homeTabTapEventLogger: HomeTabTapEventLogger
  private val viewModelDelegate = viewModels<SplitNavViewModel>()
  private val handledEvents = mutableSetOf<Any>()

  // emissions are merged into the staleness signal below
  private val refreshSignals = MutableSharedFlow<Unit>()

  override val viewModel: SplitNavViewModel
    get() = viewModelDelegate.value

  // durations the process spent in the background, reported by the process lifecycle
  private val backgroundDurationInMs: Flow<Long>
    get() = callbackFlow {
      // The observer sends into this flow's channel, and it is removed again in awaitClose when
      // the collector stops, so the process lifecycle never holds it past collection.
      val observer = ChannelLifecycleObserver(this, 1)
      processLifecycle.addObserver(observer)
      awaitClose { processLifecycle.removeObserver(observer) }
    }

  private val isContentStale: Flow<Boolean>
    get() = merge(backgroundDurationInMs, refreshSignals.map { Long.MAX_VALUE }).map { durationMs -> durationMs > 0 }

  private val isTopicContentStale: Flow<Boolean>
    get() = isContentStale.map { stale -> viewModel.filter !is ForYouFilter && stale }

  private val isForYouContentStale: Flow<Boolean>
    get() = combine(isContentStale, viewModel.filterState) { stale, filter -> filter is ForYouFilter && stale }

  /**
   * Handles the back button by redirecting to the "For You" feed if another category is selected.
   *
   * @return true if the event was consumed, false otherwise.
   */
  override fun onBackPressed(): Boolean {
    // consume the event if the base class handles it
    if (super.onBackPressed()) {
      return true
    }

    // switch to the "For You" feed if another feed is listed
    return when (viewModel.filter) {
      is ForYouFilter -> false
      else -> {
        // Selecting ForYouTopic also logs the tap and refreshes the feed, since the current filter
        // is not ForYouFilter.
        selectTopic(ForYouTopic)
        true
      }
    }
  }

  /**
   * Logs the tap on the topic and switches the feed to its filter if it differs.
   *
   * @param topicHako the selected topic.
   */
  override fun selectTopic(topicHako: Topic) {
    homeTabTapEventLogger.logTap(topicHako.title)
    categoryTabBarTapRepository.onTabTapped(topicHako.title)

    // get the filter corresponding to the selected Topic
    val filter =
      when (topicHako) {
        is CategoryTopic -> CategoryFilter(topicHako.id, false)
        is ForYouTopic -> ForYouFilter
      }

    // refresh the feed if the selection differs
    if (filter != viewModel.filter) {
      // The refresh runs before the filter is updated, so both happen only when the chosen filter
      // differs from the current one.
      refreshFeed()
      viewModel.updateFilter(filter)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // log the screen view and the tap for the initial topic
    val screen =
      viewModel
        .currentSelection()
        .run { key.takeIf { it != "for_you" } ?: "All" }
    screenViewEventLogger.log(ScreenViewEvent(screen, screen))
    homeTabTapEventLogger.logTap(screen)
    categoryTabBarTapRepository.onTabTapped(screen)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // update categories
    viewLifecycleOwner.lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // The first value is dropped because it is the filter already shown, so the category only
        // reloads on a later filter change.
        viewModel.filterState.drop(1).collect {
          loadCategory(trackingDirection = TrackingDirection.Immediate)
        }
      }
    }

    // show the feed
    binding?.composeView?.setContent {
      val scope = rememberCoroutineScope()
      // The scope follows this composition, so a pending emit is cancelled when the content leaves
      // composition.
      FeedScreen(this@SplitNavForYouFragment) { scope.launch { refreshSignals.emit(Unit) } }
    }

    // refresh a topic feed on resume once its content is stale
    viewLifecycleOwner.lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // Only topic feeds refresh here, because isTopicContentStale is false whenever the filter
        // is ForYouFilter.
        isTopicContentStale.collect { stale -> if (stale) refreshFeed() }
      }
    }

    // The set is cleared on each new view, so taps seen by an earlier view can trigger a refresh
    // again.
    handledEvents.clear()
    viewLifecycleOwner.lifecycleScope.launch {
      // launch feed refresh on category bar tap
      categoryTabBarTapRepository.taps
        .filter { tap -> handledEvents.add(tap) }
        .collect { refreshFeed() }
    }

    // start the refresh indicator at the top and let it travel 70dp down
    binding?.swipeRefreshLayout?.run {
      O = 0
      P = dp(70).toInt()
      d0 = true
      l()
      c = false
    }
  }
}
