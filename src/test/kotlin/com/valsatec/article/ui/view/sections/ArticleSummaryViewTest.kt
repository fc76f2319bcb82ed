/*
 * Binds ArticleSummaryView with three summary points, one of them blank, and checks that at first
 * only the Summary title shows. A tap on the title opens it. The test then checks the opened text
 * and reads the open state back from the default shared preferences under the
 * article_ui_sdk_article_summary_expand key.
 */
package com.valsatec.article.ui.view.sections

import ai.zalvilix.wire.ComposeScreens
import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.preference.PreferenceManager
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.viewmodel.ArticleContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The article's summary section lists the summary's points, opens on a tap and keeps that choice.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ArticleSummaryViewTest {
    @Test
    fun theSummaryListsItsPointsOnATapAndStoresThatItIsOpen() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        val view = ArticleSummaryView(activity, null, 0)
        activity.setContentView(view)
        // The middle point is only a space, which gives a case for dropping blank points.
        view.bindView(ArticleContent(uuid = "a1", summary = listOf("Rates rise", " ", "Markets fall")), ArticleViewConfig(), null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Summary"), ComposeScreens.texts(activity))

        ComposeScreens.tap(activity, "Summary")
        shadowOf(Looper.getMainLooper()).idle()
        // Blank points are dropped and a blank line parts the bulleted points.
        assertEquals(listOf("Summary", "\u2022 Rates rise\n\n\u2022 Markets fall"), ComposeScreens.texts(activity))
        // The flag is read with false as its default, so only a stored true passes.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("article_ui_sdk_article_summary_expand", false))
        ComposeScreens.finish(controller)
    }
}
