/*
 * Shows a tabbed links feed in Compose and steers its tabs from fragment lifecycle callbacks. The
 * tab list is built lazily by TabsInitializer, and pagerState holds the selected index, starting
 * at 1. Back presses and re-shows go only to the selected tab. The first onResume loads every tab,
 * and each onResume reloads tab 0, emitting 0 into refreshEvents when that load returns true.
 * pagerState must stay within the tab list's bounds, since each callback indexes tabs() with it
 * directly.
 */
package ai.zalvilix.wire.usercontent.links.feed

import ai.zalvilix.wire.common.fragment.WireComposeFragment
import analytics.ScreenAnalytics
import android.view.View
import chrome.FragmentViews
import com.bumptech.glide.d_2
import components.Components
import androidx.compose.runtime.mutableIntStateOf
import feedtabs.TabLoadingState
import feedtabs.TabState
import feedtabs.TabsInitializer
import flow.OverflowStrategy
import flow.RefreshEventFlow
import lambdas.ComposableLambda
import lazyinit.LazyFactory
import lazyinit.LazyMode
import lazyinit.LazyValue
import navigation.AnalyticsProvider
import recompose.FragmentRecomposer
import runtime.ComposeComposer
import runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState
import theme.AppTheme

class LinksHomeFragment : WireComposeFragment(), ScreenAnalytics, AnalyticsProvider {

    override val screenName = "user_content.home"

    @JvmField
    var hasLoaded = false

    @JvmField
    val tabsLazy: LazyValue = LazyFactory.create(LazyMode.NONE, TabsInitializer(this, 2))

    @JvmField
    val refreshEvents: RefreshEventFlow = d_2.g(1, OverflowStrategy.DROP_OLDEST, 4)

    // Index of the selected tab
    @JvmField
    val pagerState: MutableIntState = mutableIntStateOf(1)

    override fun onStart() {
        super.onStart()
        // The safe call means nothing happens when no host bar is found.
        FragmentViews.findHostBar(this)?.visibility = View.GONE
    }

    override fun Content(composer: ComposeComposer, changed: Int) {
        val impl = composer as ComposerImpl
        impl.startRestartGroup(1793724506)
        AppTheme.wrap(false, null, false, Components.rememberLambda(impl, -2106432924, ComposableLambda(19, this)), impl, 3072, 7)
        // Registers a FragmentRecomposer carrying the same changed flags, so the restart group can
        // be re-run on recomposition.
        impl.endRestartGroup()?.block = FragmentRecomposer(this, changed, 6)
    }

    fun tabs(): List<*> {
        return tabsLazy.getValue() as List<*>
    }

    override fun onBackPressed(): Boolean {
        (tabs()[pagerState.intValue] as TabState).backPressEvents.tryEmit(Unit)
        // Always reports the press as consumed, whether or not the selected tab accepted the emit.
        return true
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Only the selected tab is checked, and it is loaded only while it is still Initial,
            // so tabs that have loaded already are not reloaded.
            if ((tabs()[pagerState.intValue] as TabState).loadingState == TabLoadingState.Initial)
                (tabs()[pagerState.intValue] as TabState).load()
        }
    }

    override fun onResume() {
        super.onResume()

        // Load every tab the first time the screen resumes
        if (!hasLoaded) {
            hasLoaded = true
            for (tab in tabs()) {
                (tab as TabState).load()
            }
        }

        // Tab 0 is loaded again on every resume, including the first, right after the loop has
        // loaded it.
        if ((tabs()[0] as TabState).load())
            refreshEvents.tryEmit(0)
    }

    override fun screenProperties(): Map<String, Any?>? {
        return null
    }
}
