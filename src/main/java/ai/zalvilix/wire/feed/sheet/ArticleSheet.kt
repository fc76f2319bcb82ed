/*
 * Shows an article sheet: article state is collected from the binding against the view lifecycle,
 * and each emitted article becomes menu items plus Compose content on the binding's view. Route
 * values are read lazily, so the route is first fetched when an article is rendered. The injected
 * logger and navigator are passed through to the item builder.
 */
package ai.zalvilix.wire.feed.sheet

import ai.zalvilix.wire.models.Article
import ai.zalvilix.wire.models.SourceMapping
import androidx.compose.ui.platform.ComposeView
import bindings.FeedBinding
import com.bumptech.glide.c_2
import factories.ViewModelFactory
import javax.inject.Inject
import kotlin.coroutines.EmptyCoroutineContext
import menu.ArticleSheetItems
import navigation.ArticleSheetNavigator
import sheets.ArticleSheetContent
import sheets.ArticleSheetLogger
import viewmodel.SheetViewModel

class ArticleSheet : Hilt_ArticleSheet() {
    /**
     * Kotlin lazy runs getRoute() once on first access and caches the result, so every property
     * below reads the same route instance.
     */
    private val route: ArticleSheetRoute by lazy { getRoute() }
    private val articleId: Any? by lazy { route.articleId }
    private val sourceMapping: SourceMapping by lazy { route.source.sourceMapping }
    private val triggeredBy: String by lazy { route.triggeredBy }
    private val hasReadLater: Boolean by lazy { route.hasReadLater }
    private val hasShare: Boolean by lazy { route.hasShare }
    private val quote: String? by lazy { route.quote }

    /**
     * Reading any of these lateinit fields before injection throws, so injection must finish
     * before renderArticle runs.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var articleSheetLogger: ArticleSheetLogger

    @Inject
    lateinit var sheetViewModel: SheetViewModel

    @Inject
    lateinit var navigator: ArticleSheetNavigator

    /**
     * Collection is tied to the view lifecycle owner rather than the fragment's own lifecycle.
     */
    override fun collectWhileStarted(binding: FeedBinding) {
        c_2.L(viewLifecycleOwner.lifecycle, EmptyCoroutineContext) {
            binding.articleState.collectForResourceOnFailure { article ->
                // Re-renders the sheet for each article the binding emits
                renderArticle(article, binding.view as ComposeView)
            }
        }
    }

    /**
     * Items are rebuilt on every call, so each new article gets items built from its own data
     * while the route flags stay the same.
     */
    fun renderArticle(article: Article, view: ComposeView) {
        val appNavigationItems =
            ArticleSheetItems.buildItems(fragment = this,
                article = article,
                sourceMapping = sourceMapping,
                triggeredBy = triggeredBy,
                hasReadLater = hasReadLater,
                hasShare = hasShare,
                quote = quote,
                articleSheetLogger = articleSheetLogger,
                analyticNavigationModule = route.oathAnalyticModule,
                navigator = navigator)
        // setContent replaces the view's earlier composition, so only the latest article is shown.
        view.setContent {
            ArticleSheetContent(
                article = article, appNavigationItems = appNavigationItems, articleSheet = this
            )
        }
    }
}
