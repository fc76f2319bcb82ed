/*
 * Shows a bottom sheet, with dragging turned off, for giving feedback on one article. When it is
 * bound, a lifecycle coroutine loads the article and then its publisher. The compose content then
 * becomes either the feedback UI or a missing-data screen, and the missing-data case also logs an
 * error with context. The article id and source mapping come from the route parameters and are
 * resolved lazily on first use. The feedback UI is given this sheet, through which submitFeedback
 * sends the rating with the current session and mapping.
 */
package ai.zalvilix.wire.feed.sheet

import ai.zalvilix.wire.common.navigation.FeedNavigator
import ai.zalvilix.wire.common.session.ArticleRepository
import ai.zalvilix.wire.common.session.SessionUtils
import ai.zalvilix.wire.logging.EventLogger
import ai.zalvilix.wire.logging.LoggerImpl
import ai.zalvilix.wire.logging.marketing.MarketingLogger
import ai.zalvilix.wire.models.Article
import ai.zalvilix.wire.models.Publisher
import ai.zalvilix.wire.models.Source
import ai.zalvilix.wire.models.SourceMapping
import components.SheetMainContainer
import databinding.ArticleFeedbackBinding
import db.PublisherRepository
import feedback.FeedbackSubmitter

import android.view.View

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetBehavior

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.launch

@AndroidEntryPoint
class ArticleFeedbackSheet: Hilt_ArticleFeedbackSheet() {

    @Inject
    lateinit var remoteLogging: EventLogger
    @Inject
    lateinit var articleRepository: ArticleRepository
    @Inject
    lateinit var publisherRepository: PublisherRepository
    @Inject
    lateinit var navigator: FeedNavigator

    @Inject
    lateinit var marketingLogger: MarketingLogger

    private val viewModel: ArticleFeedbackViewModel by viewModels()

    /**
     * Resolved on first access, and requireNotNull throws IllegalArgumentException if the route's
     * article id is null.
     */
    private val articleId: String by lazy { requireNotNull(routeParams.articleId) }
    /**
     * Null when the route has no source params, and submitFeedback then uses an unknown source
     * instead.
     */
    private val sourceMapping: SourceMapping? by lazy {
        routeParams?.source?.let { SourceMapping.deserialize(it.durableType, it.data) }
    }

    override fun configureBehavior(behavior: BottomSheetBehavior<in View>) {
        behavior.isDraggable = false
    }

    override fun onCreateBinding(binding: ArticleFeedbackBinding) {
        // Empty content is set first, so the view has content while the data loads.
        binding.composeView.setContent {  }

        // Tied to the fragment's lifecycle, so loading is cancelled if the sheet is destroyed
        // first.
        lifecycleScope.launch {
            val article = articleRepository.getArticle(articleId)
            // The publisher is looked up only when the article exists, so a missing article also
            // leaves the publisher null.
            val publisher = article?.let { publisherRepository.getPublisher(it.publisherId) }

            // The context records which lookup failed. For example, an article that was found with
            // a missing publisher gives articleMissing false and publisherMissing true.
            if (article == null || publisher == null) {
                val error = IllegalStateException("Missing data for article feedback sheet")
                val context = mapOf(
                    "articleMissing" to (article == null),
                    "publisherMissing" to (publisher == null)
                )
                (remoteLogging as LoggerImpl).logError(error, context)

                binding.composeView.setContent { MissingDataContent(navigator) }
            } else {
                binding.composeView.setContent { ArticleFeedbackContent(article, publisher) }
            }
        }
    }

    /**
     * Passes this sheet and the container's dismiss callback to the content builder.
     */
    @Composable
    fun ArticleFeedbackContent(article: Article, publisher: Publisher) {
        SheetMainContainer(
            content = { dismiss -> GetArticleFeedbackSheetContent(article, publisher, this@ArticleFeedbackSheet, dismiss) }
        )
    }

    // Sends the user's feedback for this article, falling back to an unknown source
    internal fun submitFeedback(isPositive: Boolean) {
        val session = SessionUtils.getUserSession(this)
        // The fallback lets a submission go through even when the route had no source.
        val mapping = sourceMapping ?: SourceMapping(Source.UNKNOWN)

        FeedbackSubmitter.submit(session, articleId, mapping, isPositive)
            .enqueue(null)
    }
}
