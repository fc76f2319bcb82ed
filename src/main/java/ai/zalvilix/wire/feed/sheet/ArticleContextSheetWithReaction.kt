/*
 * Shows an article's context menu as a bottom sheet whose items come from the view model's
 * menuHakos flow. The route argument is decoded lazily and split into lazy fields. setupContent
 * looks the article up in the repository and, when it is found, stores it and renders ReactionMenu
 * inside WireTheme. If the lookup throws, the error is logged remotely, a toast is shown and the
 * navigator goes back.
 */
package ai.zalvilix.wire.feed.sheet

import ai.zalvilix.wire.models.Article
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import articles.ArticleSource
import common.ContextMenuItem
import common.Toast
import dagger.hilt.android.AndroidEntryPoint
import databinding.BottomSheetBinding
import javax.inject.Inject
import logging.RemoteLogging
import navigation.Navigator
import reaction.ArticleContextViewModel
import reaction.MenuHako
import reaction.ReactionRepository
import repository.ArticleRepository
import theme.WireTheme

@AndroidEntryPoint
class ArticleContextSheetWithReaction() : Hilt_ArticleContextSheetWithReaction() {

    // INJECTION

    @Inject
    lateinit var reactionRepository: ReactionRepository

    @Inject lateinit var remoteLogging: RemoteLogging

    @Inject
    lateinit var articleRepository: ArticleRepository

    @Inject lateinit var navigator: Navigator

    // ARGUMENTS

    private val route: ArticleContextSheetWithReactionRoute by lazy {
        // Lazy, so the route is decoded from the arguments on first access, and every field below
        // reads through it.
        routeArgument<ArticleContextSheetWithReactionRoute>()
    }

    private val articleId: String by lazy { route.articleId }
    private val source: ArticleSource by lazy { route.source }
    private val triggeredBy: String by lazy { route.triggeredBy }
    private val hasReadLater: Boolean by lazy { route.hasReadLater }

    // VIEWMODEL

    private val viewModel: ArticleContextViewModel by viewModels()

    // LOCAL STATE
    private var article: Article? = null

    // VIEWS

    override fun setupContent(binding: BottomSheetBinding) {
        // A null article is not a failure: the let block is skipped, no content is set, and
        // neither the toast nor the back navigation happens.
        runCatching {
            articleRepository.getArticle(articleId)?.let {
                article = it
                (binding.dialogBody as ComposeView).setContent {
                    WireTheme {
                        ReactionMenu(viewModel.menuHakos.collectAsState().value)
                    }
                }
            }
        }.onFailure { t ->
            remoteLogging.logError(t, null)
            // activity is null once the fragment is detached; then the toast is skipped, but the
            // back navigation still runs.
            activity?.Toast()
            navigator.navigateBack()
        }
    }

    @Composable
    fun ReactionMenu(menuHakos: List<MenuHako>, modifier: Modifier = Modifier) {
        Column(modifier = modifier) {
            menuHakos.forEach {
                // Disabled items are drawn at 60% opacity but still get it.onClick, because alpha
                // changes only how the item is drawn.
                ContextMenuItem(
                    it.iconRes,
                    it.label,
                    it.onClick,
                    Modifier.alpha(if (it.isEnabled) 1.0f else 0.6f)
                )
            }
        }
    }
}
