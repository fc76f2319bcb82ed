/*
 * Checks the article context sheet with reactions against the session's stored articles, over a
 * login activity of the full application. The sheet helper builds the fragment with a route
 * serialized to JSON under the ROUTE argument, or with null there when no id is given. One test
 * walks three cases in order: a stored article shows its menu and copies its link, an unknown id
 * shows no menu, and a missing route closes the sheet with a toast. Shown dialogs are dismissed
 * between cases so that ComposeScreens reads only the current sheet.
 */
package ai.zalvilix.wire.feed.sheet

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.application.AppComponent
import ai.zalvilix.wire.common.navigation.NewsBottomSheetDialogFragment
import ai.zalvilix.wire.login.LoginActivity
import ai.zalvilix.wire.models.Article
import ai.zalvilix.wire.models.Source
import ai.zalvilix.wire.models.SourceMapping
import analytics.OathAnalyticNavigationModule
import com.yahoo.mobile.client.android.yahoo.MainApplication
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.core.os.bundleOf
import app.AppProvider
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

// The sheet's base reads the host activity's component; the content providers of the program's start are not needed.
@Config(application = MainApplication::class)
@RunWith(RobolectricTestRunner::class)
class ArticleContextSheetWithReactionTest {
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)

    @After
    fun finish() {
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        ComposeScreens.finish(controller)
    }

    /**
     * Up to 200 rounds of 50 ms of looper time plus a 20 ms real sleep, about 14 s in the worst
     * case.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }

    private fun sheet(articleId: String?) = ArticleContextSheetWithReaction().apply {
        // The route carries the article id with a recent post feed source and a long_press origin;
        // a null id gives a null route.
        val route = articleId?.let { ArticleContextSheetWithReactionRoute(it, SourceMapping(Source.POST_FEED_RECENT), "long_press", oathAnalyticNavigationModule = OathAnalyticNavigationModule()) }
        // The argument holds either the route's JSON text or null, and the null value is what sets
        // up the missing-route case.
        arguments = bundleOf(NewsBottomSheetDialogFragment.ROUTE to route?.let { Json.encodeToString(ArticleContextSheetWithReactionRoute.serializer(), it) })
    }

    @Test
    fun menuOfTheRoutesArticleCopiesItsLinkAndAMissingRouteClosesTheSheet() {
        val activity = controller.setup().get()
        // The sheet reads from the session that the app component holds, so the article is saved
        // there before any sheet is shown.
        val session = (AppProvider.getAppComponent() as AppComponent).userSessionManager().getSession()
        session.store.articles.save(listOf(Article(id = "a1", url = "https://news.example/a1", title = "Rates fell")))

        val shown = sheet("a1")
        activity.navController.showSheet(shown, true)
        assertTrue(waitFor { ComposeScreens.texts(activity).containsAll(listOf("Copy link", "Share")) })
        ComposeScreens.tap(activity, "Copy link")
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard's first item must be exactly the stored article's url.
        assertEquals("https://news.example/a1", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Dismissed so that its texts are gone before the next case reads the screen.
        shown.dismiss()

        // An article that the session does not hold: the sheet stays open with no menu.
        activity.navController.showSheet(sheet("a9"), true)
        // Only one idle is used because the assertion checks for absence; a wait would have
        // nothing to wait for.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("Copy link" in ComposeScreens.texts(activity))
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }

        // No route: the failure is told and the sheet closes.
        val broken = sheet(null)
        activity.navController.showSheet(broken, true)
        // isAdded turns false once the sheet has removed itself from the fragment manager.
        assertTrue(waitFor { !broken.isAdded })
        // The toast is read after the sheet has gone, as the latest one shown.
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
    }
}
