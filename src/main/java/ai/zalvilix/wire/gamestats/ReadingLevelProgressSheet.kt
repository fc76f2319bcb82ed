/*
 * Shows a reading-level progress sheet whose body is ReadingLevelContent wrapped in WireTheme,
 * with a HeaderContent composable placed in the shared sheet header. A ReadingLevelViewModel is
 * obtained lazily through createViewModelLazy. Through ScreenAnalytics, the fragment reports a
 * fixed log ID and no analytics parameters.
 */
package ai.zalvilix.wire.gamestats

import ai.zalvilix.wire.common.fragment.WireComposeFragment
import analytics.ScreenAnalytics
import common.OwnerProducer
import common.StoreOwnerInitializer
import common.ViewModelFactoryLambda
import common.ViewModelStoreFactory
import compose.ComposableLambdas
import headers.HeaderContent
import lambda.ComposableContent
import lazies.LazyFactory
import lazies.LazyMode
import levels.ReadingLevelContent
import levels.ReadingLevelLambda
import levels.ReadingLevelViewModel
import resources.ViewModelProvider
import runtime.ComposeComposer
import runtime.ComposerImpl
import sheets.SheetUtils
import theme.WireTheme
import unnamed.ComposableRestart
import util.ClassReflection

class ReadingLevelProgressSheet : WireComposeFragment(), ScreenAnalytics {

    /**
     * A constant, so getLogId returns the same string for every instance.
     */
    @JvmField
    val logId: String = "ReadingLevelProgressSheet"

    @JvmField
    val lazyState = LazyFactory.create(LazyMode.NONE, ReadingLevelLambda(this, 1))

    @JvmField
    val viewModel = run {
        // One owner lazy feeds both the store lambda and the factory lambda below, so both resolve
        // from the same owner; factoryProducer is passed last.
        val factoryProducer = ReadingLevelLambda(this, 2)
        val ownerProducer = OwnerProducer(2, this)
        val owner = LazyFactory.create(LazyMode.NONE, StoreOwnerInitializer(ownerProducer, 2))
        ViewModelProvider.createViewModelLazy(
            this,
            ClassReflection.INSTANCE.kotlinClass(ReadingLevelViewModel::class.java),
            ViewModelStoreFactory(owner, 1),
            ViewModelFactoryLambda(owner, 1),
            factoryProducer
        )
    }

    override fun setupToolbar() {
        super.setupToolbar()
        SheetUtils.getHeader(this)?.setContent(ComposableContent(HeaderContent(3, this), true, 1446568872))
        SheetUtils.getBehavior(this)?.I(true)
    }

    override fun composeContent(composer: ComposeComposer, changed: Int) {
        val composerImpl = composer as ComposerImpl

        composerImpl.startRestartGroup(-1584289208)
        WireTheme.wrap(
            false,
            null,
            false,
            ComposableLambdas.rememberLambda(composerImpl, 575972350, ReadingLevelContent(this, 0)),
            composerImpl,
            3072,
            7
        )

        // The restart block keeps this fragment and the incoming changed flags, so a restart
        // reuses them.
        composerImpl.endRestartGroup()?.let { it.block = ComposableRestart(this, changed, 27) }
    }

    /**
     * Null means no extra parameters go with this screen's analytics.
     */
    override fun getAnalyticsParams(): Map<String, Any>? {
        return null
    }

    override fun getLogId(): String {
        return logId
    }

    companion object {

        const val DEFAULT_INDEX = 0

    }

}
