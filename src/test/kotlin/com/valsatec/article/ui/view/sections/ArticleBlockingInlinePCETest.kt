/*
 * Hosts ArticleBlockingInlinePCE in a bare ComponentActivity, binds it, and sends it consent
 * actions through inlinePCECallback. After each action it idles the main looper so the compose
 * content settles. Before any action no text is shown. SHOW_BLOCKING_UI brings up the card's three
 * texts, and SHOW_ERROR_TOAST swaps the card for the error text. The looper's clock is then moved
 * forward to check that the error hides again.
 */
package com.valsatec.article.ui.view.sections

import ai.zalvilix.wire.ComposeScreens
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.view.inlinepce.InlinePCEActions
import com.valsatec.article.ui.viewmodel.ArticleContent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

// The article's privacy consent section shows its blocking card and its error toast as the consent flow asks.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ArticleBlockingInlinePCETest {
    @Test
    fun theBlockingCardShowsItsTextsAndAnErrorReplacesItForAWhile() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        val section = ArticleBlockingInlinePCE(activity, null)
        activity.setContentView(section)
        section.bindView(ArticleContent(uuid = "a1", requestId = "r1"), ArticleViewConfig(), null)
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        // Visibility is read from the container views by id, next to the drawn texts, so a hidden
        // card can be told apart from one that shows.
        fun shown(id: Int) = section.findViewById<View>(id).visibility == View.VISIBLE
        val card = com.valsatec.article.ui.R.id.article_ui_sdk_inline_pce_blocking_ui
        val error = com.valsatec.article.ui.R.id.article_ui_sdk_inline_pce_error
        // Binding alone draws no text until a consent action arrives.
        assertEquals(emptyList<String>(), ComposeScreens.texts(activity))

        section.inlinePCECallback(InlinePCEActions.SHOW_BLOCKING_UI)
        looper.idle()
        assertEquals(
            listOf(
                "Privacy setting changed",
                "You can update your choice anytime by going to your privacy and cookie settings, which are linked to throughout our sites and apps.",
                "This page will now refresh."
            ),
            ComposeScreens.texts(activity)
        )

        // A failed consent update hides the card at once and shows the error for 3.5 seconds.
        section.inlinePCECallback(InlinePCEActions.SHOW_ERROR_TOAST)
        looper.idle()
        assertEquals(listOf(false, true), listOf(shown(card), shown(error)))
        assertEquals(listOf("Something went wrong. Try again."), ComposeScreens.texts(activity))
        // idleFor moves the main looper's clock forward 3600 ms. That is 100 ms past the error's
        // 3.5 seconds, so the delayed hide has run.
        looper.idleFor(Duration.ofMillis(3600))
        assertEquals(false, shown(error))
        // The activity is finished through its controller once the checks are done.
        ComposeScreens.finish(controller)
    }
}
