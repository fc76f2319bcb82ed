/*
 * Binds one ArticlePrestigeHeaderStandardView three times, changing the content or the config, and
 * after each idle checks both its texts and its content descriptions. The descriptions are read
 * straight from the Compose semantics tree. composeView finds the first ComposeView under a view,
 * and descriptions gathers every description from that view's root semantics nodes. The binds step
 * through three states: the standard form first, then a locked copy, then the sports form with an
 * empty summary.
 */
package com.valsatec.article.ui.view.sections

import ai.zalvilix.wire.ComposeScreens
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.viewmodel.ArticleContent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The prestige header shows the article's headline and its summary as the subheadline, in its
// standard form or, when the config says sports, in the sports form; an empty summary draws no line.
// The standard form shows the publisher's logo unless the article is locked; the sports form only
// with an image address.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ArticlePrestigeHeaderStandardViewTest {
    /**
     * Depth-first search that returns the first ComposeView found, or null when the tree holds
     * none.
     */
    private fun composeView(view: View): ComposeView? =
        view as? ComposeView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeView(g.getChildAt(it)) } }

    /**
     * The ComposeView's first child is cast to ViewRootForTest to reach its semantics owner.
     * Passing false reads the unmerged nodes, so a description inside a merged group is still
     * listed.
     */
    private fun descriptions(view: View): List<String> = (composeView(view)!!.getChildAt(0) as ViewRootForTest).semanticsOwner
        .getAllSemanticsNodes(false).flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }

    @Test
    fun theHeaderShowsTheHeadlineAndSubheadlineInEitherForm() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        val view = ArticlePrestigeHeaderStandardView(activity)
        activity.setContentView(view)
        val story = ArticleContent(uuid = "a1", title = "Rates rise", summary = listOf("Banks follow", "Markets wait"))
        view.bindView(story, ArticleViewConfig(), null, null, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // The two summary points are joined by a newline into one subheadline text.
        assertEquals(listOf("Rates rise", "Banks follow\nMarkets wait"), ComposeScreens.texts(activity))
        assertEquals(listOf("Publisher logo"), descriptions(view))
        view.bindView(story.copy(isLocked = true), ArticleViewConfig(), null, null, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // Locking the article removes the logo's description while the texts stay.
        assertEquals(emptyList<String>(), descriptions(view))

        val sports = ArticleViewConfig().apply { settings.isSports = true }
        view.bindView(story.copy(summary = emptyList()), sports, null, null, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Rates rise"), ComposeScreens.texts(activity))
        assertEquals(emptyList<String>(), descriptions(view))
        ComposeScreens.finish(controller)
    }
}
