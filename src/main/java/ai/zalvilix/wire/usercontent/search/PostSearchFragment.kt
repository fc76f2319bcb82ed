/*
 * Shows a post search screen in Compose, backed by a SearchViewModel. The init block only wires
 * producers into ViewModelProvider.createLazy, so the model itself is not created there. The store
 * and factory producers share one lazily resolved owner. onStart hides two pieces of surrounding
 * chrome, and Content wraps a remembered composable lambda in AppTheme.
 */
package ai.zalvilix.wire.usercontent.search

import ai.zalvilix.wire.common.fragment.WireComposeFragment
import analytics.ScreenAnalytics
import android.view.View
import androidx.lifecycle.ViewModelLazy
import chrome.FragmentViews
import components.Components
import kit.KClassProvider
import lambdas.ComposableLambda
import lazyinit.LazyFactory
import lazyinit.LazyMode
import lazyinit.LazyValue
import producers.OwnerLazyInitializer
import producers.ViewModelFactoryLambda
import producers.ViewModelOwnerLambda
import producers.ViewModelStoreFactory
import recompose.FragmentRecomposer
import runtime.ComposeComposer
import runtime.ComposerImpl
import searchmodels.SearchViewModel
import searchmodels.ViewModelProducer
import theme.AppTheme
import toolbar.FragmentLookup
import viewmodels.ViewModelProvider

class PostSearchFragment : WireComposeFragment(), ScreenAnalytics {

    override val screenName = "posts.search"

    @JvmField
    val viewModel: ViewModelLazy<*>

    init {
        val factoryProducer = ViewModelProducer(this, 1)
        val ownerProducer = ViewModelOwnerLambda(8, this)
        // Computed at most once and shared by ViewModelStoreFactory and ViewModelFactoryLambda, so
        // both see the same owner.
        val owner: LazyValue = LazyFactory.create(LazyMode.NONE, OwnerLazyInitializer(ownerProducer, 25))
        viewModel = ViewModelProvider.createLazy(
            this,
            KClassProvider.instance.kotlinClass(SearchViewModel::class.java),
            ViewModelStoreFactory(owner, 4),
            ViewModelFactoryLambda(owner, 4),
            factoryProducer,
        )
    }

    override fun onStart() {
        super.onStart()
        // Both lookups use safe calls, so a bar that is not found is skipped instead of failing.
        FragmentViews.findHostBar(this)?.visibility = View.GONE
        FragmentLookup.findTopBar(this)?.visibility = View.GONE
    }

    override fun Content(composer: ComposeComposer, changed: Int) {
        val impl = composer as ComposerImpl
        impl.startRestartGroup(1942415095)
        AppTheme.wrap(false, null, false, Components.rememberLambda(impl, 275788673, ComposableLambda(20, this)), impl, 3456, 3)
        // Registers a FragmentRecomposer with the changed flags so the group can restart on
        // recomposition.
        impl.endRestartGroup()?.block = FragmentRecomposer(this, changed, 9)
    }

    override fun screenProperties(): Map<String, Any?>? {
        // Null adds no extra analytics properties for this screen.
        return null
    }
}
