/*
 * Hosts the article group screen as a Compose fragment. Content wraps ArticleGroupScreen in
 * WireTheme and passes it the fragment-scoped view model, a remembered screen state and the
 * current context. hideSystemViews also hides depsView and floatingActionButton after the base
 * behavior runs.
 */
package ai.zalvilix.wire.articlegroup

import ai.zalvilix.wire.common.fragment.WireComposeFragment
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.isGone
import androidx.fragment.app.viewModels
import common.rememberScreenState
import theme.WireTheme
import viewmodels.ArticleGroupViewModel
import views.depsView
import widgets.floatingActionButton

class ArticleGroupFragment : WireComposeFragment() {

    /**
     * Falls back to an empty string when the argument is absent. NONE skips synchronization, so
     * this value should only be read from one thread, such as the main thread.
     */
    private val articleGroupId: String by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getString("article_group_id").orEmpty()
    }

    private val viewModel: ArticleGroupViewModel by viewModels(
        factoryProducer = { defaultViewModelProviderFactory }
    )

    override fun hideSystemViews() {
        super.hideSystemViews()
        // Both are nullable, so the safe call skips whichever one is not present.
        depsView?.isGone = true
        floatingActionButton?.isGone = true
    }

    @Composable
    override fun Content() {
        val context = LocalContext.current
        val screenState = rememberScreenState()
        WireTheme {
            ArticleGroupScreen(
                viewModel = viewModel,
                screenState = screenState,
                context = context
            )
        }
    }
}
