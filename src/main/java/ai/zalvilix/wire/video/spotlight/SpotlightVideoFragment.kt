/*
 * Hosts a full-screen video pager that keeps a black window background while the fragment exists
 * and pops the parent back stack on back press. One lazily built adapter is reused across view
 * recreations. It is filled once from the view model's first loaded video list. While the view is
 * resumed, ended playback advances the pager and user swipes are logged. Start, stop and view
 * teardown are forwarded to each page holder that implements VisibilityAware.
 */
package ai.zalvilix.wire.video.spotlight

import ai.zalvilix.wire.R
import ai.zalvilix.wire.application.AppConfig
import ai.zalvilix.wire.common.ui.PageChangeCallback
import ai.zalvilix.wire.common.ui.pageSelections
import ai.zalvilix.wire.common.ui.viewHolders
import ai.zalvilix.wire.databinding.FragmentSpotlightVideoBinding
import ai.zalvilix.wire.logging.EventLogger
import ai.zalvilix.wire.ui.common.VisibilityAware
import ai.zalvilix.wire.video.trending.TrendingVideoAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.Composable
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SpotlightVideoFragment : Hilt_SpotlightVideoFragment() {

    @Inject
    lateinit var spotlightController: SpotlightController

    @Inject
    lateinit var videosManager: VideosManager

    @Inject
    lateinit var trendingAdapter: TrendingVideoAdapter

    @Inject
    lateinit var logger: EventLogger

    private val viewModel: SpotlightViewModel by viewModels()

    /**
     * Built once per fragment instance and reused whenever the view is recreated; the view model
     * is only touched when the lambda first runs.
     */
    private val toolbarContent: @Composable () -> Unit by lazy {
        @Composable {
            TowerToolbar(
                onExpandToWidgets = viewModel::expandToWidgets,
                onShowGuide = viewModel::showGuide
            )
        }
    }

    private var viewPager: ViewPager2? = null

    /**
     * Outlives individual views; onDestroyView detaches it from the old pager so the next view can
     * attach the same instance.
     */
    private val pagerAdapter: SpotlightPagerAdapter by lazy {
        SpotlightPagerAdapter(spotlightController, videosManager)
    }

    /**
     * Read on each VideoEnded event, so changing it takes effect for the next event without
     * restarting collection.
     */
    var autoAdvanceEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the fragment's own lifecycle, so it intercepts back only while this
        // fragment is at least started.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                parentFragmentManager.popBackStack()
            }
        })

        // Set a black background
        requireActivity().window.decorView.setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.black)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentSpotlightVideoBinding.inflate(inflater, container, false)

        // Configure the ViewPager2.
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.registerOnPageChangeCallback(PageChangeCallback(this))
        viewPager = binding.viewPager
        // Only the first LoadedVideos value is applied; later loaded lists from pageFlow are
        // ignored by this collector.
        lifecycleScope.launch {
            viewModel
                .pageFlow
                .filterIsInstance<LoadedVideos>()
                .firstOrNull()
                ?.let { pagerAdapter.switchTo(it.videos) }
        }

        // Set up the top toolbar.
        binding.toolbar.setContent { toolbarContent() }

        // Inside this block `viewPager` resolves to the binding's non-null pager, not the nullable
        // field.
        with(binding) {
            // Advance to the next video when the current one ends, while resumed.
            lifecycleScope.launch {
                // Collection starts on each resume and is cancelled on pause, and it ends when the
                // view lifecycle is destroyed.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    // Consecutive events that compare equal are dropped, so a repeated equal
                    // VideoEnded does not advance twice.
                    videosManager
                        .playbackEvents
                        .filterIsInstance<VideoEnded>()
                        .distinctUntilChanged()
                        .collect {
                            if (autoAdvanceEnabled) {
                                // ViewPager2 clamps the index, so on the last of five pages, index
                                // 4, setting 5 leaves it on 4.
                                viewPager.currentItem = viewPager.currentItem + 1
                            }
                        }
                }
            }
            // Log the pages the user swipes to, while resumed.
            lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    // Only selections flagged fromUser are logged, so auto-advances from the
                    // collector above are not counted as swipes.
                    viewPager
                        .pageSelections()
                        .filter { it.fromUser }
                        .collect { logger.logSwipe(viewPager.currentItem) }
                }
            }
        }

        return binding.root
    }

    /**
     * Restores the normal background set aside in onCreate, so it runs once per fragment rather
     * than per view.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Reset back to the usual background
        requireActivity().window.decorView.setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.background)
        )
    }

    /**
     * Holders are notified before the adapter and field are cleared, because findRecyclerView
     * returns null once viewPager is null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Notify the page holders that the view is going away.
        findRecyclerView()
            ?.viewHolders()
            ?.filterIsInstance<VisibilityAware>()
            ?.forEach { it.onViewDestroyed() }
        viewPager?.adapter = null
        viewPager = null
    }

    /**
     * The first start follows onCreateView, so the pager and its holders already exist here.
     */
    override fun onStart() {
        super.onStart()
        // Notify the page holders that they are visible.
        findRecyclerView()
            ?.viewHolders()
            ?.filterIsInstance<VisibilityAware>()
            ?.forEach { it.onVisible() }
    }

    /**
     * onStop runs before onDestroyView, so the pager is still reachable here.
     */
    override fun onStop() {
        super.onStop()
        // Notify the page holders that they are no longer visible.
        findRecyclerView()
            ?.viewHolders()
            ?.filterIsInstance<VisibilityAware>()
            ?.forEach { it.onInvisible() }
    }

    // ViewPager2 keeps its pages in an internal RecyclerView, expected as its first child.
    // A missing RecyclerView is logged, and rethrown in debug builds.
    private fun findRecyclerView(): RecyclerView? = viewPager?.let { pager ->
        (pager.getChildAt(0) as? RecyclerView).also {
            if (it == null) {
                val exception = Exception("Cannot find RecyclerView inside ViewPager2. Did the index change?")
                logger.logException(exception)
                // In non-debug builds null is returned, and each caller's safe-call chain then
                // skips notifying holders.
                if (AppConfig.isDebug) throw exception
            }
        }
    }
}
