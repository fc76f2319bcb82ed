/*
 * Hosts a two-page ViewPager2 home screen linked to a tab layout, an app bar listener and Compose
 * content. onCreate starts a GET request for read-later ratings. View setup picks the first page
 * from the view model's filter target, else the saved selected_tab preference, else the feature
 * flag's page. A target page is also written back to that preference. Home-tab bottom bar events
 * are collected in the view lifecycle scope, from onViewCreated and again from onResume when no
 * earlier resume collector is active. The binding and pager adapter exist only between
 * onCreateView and onDestroyView, so every read of binding must allow null.
 */
package ai.zalvilix.wire.feed.splitnav

import ai.zalvilix.wire.analytics.ArtifactAnalyticsProvider
import ai.zalvilix.wire.analytics.ScreenViewEventLogger
import ai.zalvilix.wire.api.ReadLaterCallback
import ai.zalvilix.wire.common.api.ApiRequests
import ai.zalvilix.wire.common.api.Method
import ai.zalvilix.wire.common.navigation.BottomTabBarEventRepository
import ai.zalvilix.wire.common.navigation.BottomTabBarTab
import ai.zalvilix.wire.common.navigation.NavigationHost
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.common.session.UserSessionRepository
import ai.zalvilix.wire.feed.CategoryFilter
import ai.zalvilix.wire.feed.ForYouFilter
import ai.zalvilix.wire.feed.HomeRoute
import ai.zalvilix.wire.feed.TodayFilter
import ai.zalvilix.wire.feed.data.FeedRowBuilder
import ai.zalvilix.wire.models.responses.ReadLaterResponse
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.k1
import androidx.core.content.edit
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.yahoo.astronomer.feature.flags.api.FeatureFlags
import com.yahoo.astronomer.feature.flags.api.NewsFeatureFlags.SplitNavPage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SplitNavHomeFragment : Hilt_SplitNavHomeFragment(), ArtifactAnalyticsProvider, NavigationHost {

    /**
     * Set in onCreateView and cleared in onDestroyView, which is why the route actions read it
     * with ?.let.
     */
    internal var binding: FeedRowBuilder? = null

    @Inject
    lateinit var featureFlags: FeatureFlags
    @Inject
    lateinit var analyticsTracker: ScreenViewEventLogger
    private var pagerAdapter: SplitNavPagerAdapter? = null
    /**
     * Holds the IO collector started in onResume so that a later resume can check whether it is
     * still active and avoid launching a duplicate.
     */
    private var homeTapJob: Job? = null
    private val viewModel: SplitNavViewModel by viewModels()

    private val homeRoute: HomeRoute = HomeRoute()

    var hasPendingTabSelection = false
    @Inject
    lateinit var bottomTabBarEventRepository: BottomTabBarEventRepository
    @Inject
    lateinit var tabSelectionCallback: TabSelectionCallback
    @Inject
    internal lateinit var appBarManager: com.google.common.reflect.w
    @Inject
    lateinit var userSessionRepository: UserSessionRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userSession = io.embrace.android.embracesdk.internal.injection.r.A(userSessionRepository)
        // The response is parsed as ReadLaterResponse and passed to ReadLaterCallback on success;
        // the request runs against this fragment via start(this).
        val builder = ApiRequests.newRequest(userSession)
        builder.method(Method.GET)
        builder.path("/ratings/read_later")
        builder.responseClass = ReadLaterResponse::class.java
        val request = builder.build()
        request.handle(onSuccess = ReadLaterCallback(userSession, 12))
        request.start(this)
        UserSession.release(userSession)
        userSession.flush()
        userSession.finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Keeps the inflated binding so onViewCreated and the route actions can reach the pager,
        // and returns its root as the fragment's view.
        return FeedRowBuilder.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter and drops both references so nothing from the destroyed view is
        // kept; binding stays null until the next onCreateView.
        binding?.pager?.adapter = null
        pagerAdapter = null
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Launched in the view lifecycle scope, so collection is cancelled when the view is
        // destroyed. A resume starts a collector only if none is running for the current view.
        if (homeTapJob?.isActive == true) return
        homeTapJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            bottomTabBarEventRepository.getEvents()
                .filter { event -> event.tab == BottomTabBarTab.HOME }
                .collect(TabTapCallback(this@SplitNavHomeFragment, 1))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = SplitNavPagerAdapter(this)
        pagerAdapter = adapter
        binding?.apply {
            pager.adapter = adapter

            // if there's a filter to highlight, open its page
            // otherwise, load the cached value or the flag's default page
            val target = viewModel.filterState.target
            // For example, a CategoryFilter target maps to FOR_YOU, so pageIndex is 0; any other
            // target, including null, gives no page and falls through to the saved preference.
            val page = if (target == ForYouFilter || target is CategoryFilter) {
                SplitNavPage.FOR_YOU
            } else if (target == TodayFilter) {
                SplitNavPage.TODAY
            } else null
            if (page != null) {
                val pageIndex = splitNavPages.indexOf(page)
                pager.setCurrentItem(pageIndex, false)
                // Saving the index makes the filtered page the one restored the next time no
                // filter target is set.
                pager.context.getSharedPreferences("split_nav_prefs", Context.MODE_PRIVATE).edit {
                    putInt("selected_tab", pageIndex)
                }
            } else {
                val prefs = pager.context.getSharedPreferences("split_nav_prefs", Context.MODE_PRIVATE)
                // prefs will only save between 0 - splitNavPages.size
                // but if we don't have locally cached values we can use the
                // flag and handle bad values using default index if needed
                val index = splitNavPages.indexOf(featureFlags.getSplitNavPage())
                // A flag page missing from splitNavPages makes indexOf return -1, so the default
                // becomes 0 (FOR_YOU); a stored selected_tab value always wins over the flag.
                pager.setCurrentItem(prefs.getInt("selected_tab", if (index < 0) 0 else index), false)
            }
            pager.registerOnPageChangeCallback(SplitNavPageChangeCallback(pager, this@SplitNavHomeFragment))

            // register the child fragments already restored by the fragment manager
            // with the pager adapter, keyed by their tab position
            childFragmentManager.fragments.forEach { fragment ->
                fragment.arguments?.getInt("tab_position")?.also { position ->
                    if ((position < adapter.itemCount) && (fragment is BaseSplitNavPageFragment)) {
                        // Children without arguments, at a position at or past itemCount, or of
                        // another type are not registered; a missing tab_position key reads as
                        // getInt's default of 0.
                        adapter.fragmentsByPosition[position] = fragment
                    }
                }
            }

            // This links the tab layout with the ViewPager2
            androidx.compose.foundation.lazy.staggeredgrid.k_2(
                tabLayout,
                pager,
                SplitNavTabConfigurationStrategy(this@SplitNavHomeFragment)
            ).c()

            appBar.addOnOffsetChangedListener(AppBarOffsetListener(this))
            composeView.apply {
                setViewCompositionStrategy(k1.b)
                setContent { SplitNavContent(this@SplitNavHomeFragment) }
            }
        }

        // Unlike the onResume collector, this one runs on the main dispatcher, passes 0 to
        // TabTapCallback and starts on every view creation; both are cancelled with the view
        // lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            bottomTabBarEventRepository.forTab(BottomTabBarTab.HOME)
                .collect(TabTapCallback(this@SplitNavHomeFragment, 0))
        }
    }

    /**
     * The module comes from a HomeRoute created once per fragment instance.
     */
    override fun getArtifactAnalyticModule() = homeRoute.artifactAnalyticModule

    override fun hidesBottomTabBar() = false

    companion object {
        /**
         * List order defines the pager positions (0 is FOR_YOU, 1 is TODAY), which indexOf,
         * getPageName and the saved selected_tab all rely on.
         */
        val splitNavPages = listOf(SplitNavPage.FOR_YOU, SplitNavPage.TODAY)

        /**
         * An out-of-range currentItem, such as 2, makes getOrNull return null, so the name is null
         * instead of throwing.
         */
        fun getPageName(pager: ViewPager2): String? = when (splitNavPages.getOrNull(pager.currentItem)) {
            SplitNavPage.FOR_YOU -> "for_you"
            SplitNavPage.TODAY -> "today"
            null -> null
        }
    }
}
