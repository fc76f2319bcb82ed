/*
 * Binds one ArticleHeaderView to several versions of an article in turn and checks the texts it
 * draws for each. The header helper hosts the view in a ComponentActivity and gives its
 * ComposeView a Recomposer whose coroutine context holds endless animations back. The helper also
 * records every action the header reports through an ArticleActionListener. After each bind it
 * idles the main looper and runs the caller's check. After the last bind it taps the publisher
 * name and expects exactly one AUTHOR_CLICK. It then tears down the activity, the Recomposer and
 * its scope, in that order.
 */
package com.valsatec.article.ui.view.sections

import ai.zalvilix.wire.ComposeScreens
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.enums.ActionType
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.utils.ArticleDateUtils
import com.valsatec.article.ui.viewmodel.ArticleAuthor
import com.valsatec.article.ui.viewmodel.ArticleContent
import com.valsatec.android.module.modulesdk.interfaces.ModuleRequest
import java.lang.ref.WeakReference
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The article's header section shows the publisher, headline, summary, authors and date line that it
// works out from the article; a live article shows its badge and how long ago it was updated.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ArticleHeaderViewTest {
    /**
     * Published time in epoch seconds, the same unit as the now value built in the test.
     */
    private val published = 1_700_000_000L

    /**
     * Every content is bound to the same view in order, so each bind must replace what the
     * previous one drew.
     */
    private fun header(vararg contents: ArticleContent, check: (ComponentActivity, ArticleHeaderView) -> Unit) {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        val view = ArticleHeaderView(activity)
        activity.setContentView(view)
        // The live badge pulses for ever, which would keep the main looper busy: its composition
        // holds the endless animation back, as Compose's test rule does.
        val holdBack = object : InfiniteAnimationPolicy {
            override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = awaitCancellation()
        }
        // AndroidUiDispatcher.Main runs recomposition on the main looper, so idling that looper
        // also applies composition changes.
        val scope = CoroutineScope(AndroidUiDispatcher.Main + holdBack)
        val recomposer = Recomposer(scope.coroutineContext)
        // runRecomposeAndApplyChanges keeps running until recomposer and scope are cancelled at
        // the end of the helper.
        scope.launch { recomposer.runRecomposeAndApplyChanges() }
        (view.getChildAt(0) as ComposeView).setParentCompositionContext(recomposer)
        val taps = mutableListOf<ActionType>()
        val listener = object : ArticleActionListener {
            // taps.add returns true, so the listener reports every action as handled.
            override fun onAction(action: ActionType, content: ArticleContent, context: Context): Boolean = taps.add(action)
            override fun forwardAction(request: ModuleRequest) {}
        }
        contents.forEach {
            view.bindView(it, ArticleViewConfig(), WeakReference(listener), null, 0)
            shadowOf(Looper.getMainLooper()).idle()
            check(activity, view)
        }
        // The tap comes after the last bind. The publisher name is expected to report AUTHOR_CLICK
        // once, and no other action.
        ComposeScreens.tap(activity, "Daily")
        assertEquals(listOf(ActionType.AUTHOR_CLICK), taps)
        ComposeScreens.finish(controller)
        recomposer.cancel()
        scope.cancel()
    }

    @Test
    fun theHeaderShowsWhatItWorksOutFromTheArticle() {
        // The expected date is built through ArticleDateUtils with the activity as context, so it
        // uses the test's own locale and time zone.
        val date = { c: Context -> ArticleDateUtils.formatDateTime(c, published, true) }
        // The headline's tags are expected to be dropped, so the header shows Rates rise. The read
        // time of 45 seconds is under a minute but still reads 1 min.
        val story = ArticleContent(
            uuid = "a1", title = "<b>Rates</b> rise", summary = listOf("Banks follow"), publisherName = "Daily",
            authors = listOf(ArticleAuthor("Ann"), ArticleAuthor("Bo")), readTimeSeconds = 45, publishedTime = published,
            isOpinion = true
        )
        // now is in seconds. The live case is updated 300 seconds before it, which the header
        // shows as 5 min ago.
        val now = System.currentTimeMillis() / 1000
        header(
            story,
            // Three authors are named together; 150 seconds round down to 2 minutes.
            story.copy(authors = listOf(ArticleAuthor("Ann"), ArticleAuthor("Bo"), ArticleAuthor("Cy")), readTimeSeconds = 150, isOpinion = false),
            // A live article dates its last update and hides the read time; a single author's byline shows.
            story.copy(isLive = true, liveUpdatedTime = now - 300, publishedTime = 1, authors = listOf(ArticleAuthor("Ann", byline = "Staff"))),
        ) { activity, view ->
            val texts = ComposeScreens.texts(activity)
            // The case is chosen by the bound content's author count and live flag: two authors,
            // not live is the first; three authors, not live is the second; anything else is the
            // live one. The live copy keeps isOpinion true, so Opinion appears again there.
            when (view.content!!.authors.size to view.content!!.isLive) {
                // Two authors are joined with and. The date and the read time are parted by two
                // spaces, a bullet and two spaces.
                2 to false -> assertEquals(listOf("Daily", "Opinion", "Rates rise", "Banks follow", "Ann and Bo", date(activity) + "  \u2022  1 min read"), texts)
                // With isOpinion false, the Opinion label is left out.
                3 to false -> assertEquals(listOf("Daily", "Rates rise", "Banks follow", "Ann, Bo and Cy", date(activity) + "  \u2022  2 min read"), texts)
                else -> assertEquals(
                    listOf("LIVE", "Updated 5 min ago", "Daily", "Opinion", "Rates rise", "Banks follow", "Ann", "Staff", ArticleDateUtils.formatDateTime(activity, now - 300, true)),
                    texts
                )
            }
        }
    }
}
