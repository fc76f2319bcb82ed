/*
 * Robolectric tests of AuthorHeaderView shown in a real activity window. A long bio is cut to five
 * lines with a more/less toggle, and a short bio gets no toggle. Social aliases decide which
 * network icons show, and a touch on an icon starts an activity for the last alias of that
 * network. Rebinding the same view with a later author shows that author's background image, bio
 * and accounts. Authors are parsed from JSON strings with the model's JSON mapper, and every test
 * ends by running the activity through pause, stop and destroy.
 */
package com.yahoo.doubleplay.view.content

import android.app.Activity
import android.app.Application
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import com.fasterxml.jackson.core.JsonFactory
import com.yahoo.doubleplay.model.content.AuthorData
import com.yahoo.doubleplay.model.content.`AuthorData$$JsonObjectMapper`
import com.yahoo.doubleplay.model.content.AuthorSocialAlias
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthorHeaderViewTest {

    /**
     * JUnit creates a new test instance for each test, so every test gets its own activity, which
     * is already set up.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup()

    @After
    fun finish() {
        // Pauses, stops and destroys the activity so it does not outlive the test.
        activity.pause().stop().destroy()
    }

    /** The header bound with the author and laid out in a window, as a page shows it. */
    private fun shown(author: AuthorData): AuthorHeaderView {
        val view = AuthorHeaderView(activity.get())
        // The view is placed in the activity's window so that it is attached, the way a page shows
        // it.
        activity.get().setContentView(view)
        view.bindAuthor(author)
        // The width is fixed at 400 pixels and the height is unspecified, so the content decides
        // how tall the header is.
        view.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, 400, view.measuredHeight)
        // Drains the main looper so that work the view posted after layout has run before the test
        // reads its state.
        shadowOf(activity.get().mainLooper).idle()
        return view
    }

    /**
     * Parses a JSON string with the model's JSON object mapper.
     */
    private fun author(json: String): AuthorData = `AuthorData$$JsonObjectMapper`._parse(JsonFactory().createParser(json))

    @Test
    fun aLongBioIsCutToFiveLinesWithAToggleAShortOneHasNoneAndTheLastAliasOfANetworkOpensItsPage() {
        // The bio is eight lines joined by the JSON escape \n, so the parsed bio contains eight
        // real line breaks, more than the five-line limit.
        val view = shown(author("""{"name": "Ann Lee", "bio": "${(1..8).joinToString("\\n") { "Line $it" }}"}"""))

        // The name is shown in upper case and followed by " / Contributor".
        assertEquals("ANN LEE / Contributor", view.findViewById<android.widget.TextView>(com.yahoo.doubleplay.IdRes.tvAuthorName).text.toString())
        assertEquals(ExpandState.ShowLess, view.expandState)
        assertEquals(5, view.bioView.maxLines)
        assertEquals("more", view.showMoreView.text.toString())
        // Tapping "more" removes the line limit and turns the label into "less".
        view.showMoreView.performClick()
        assertEquals(Int.MAX_VALUE, view.bioView.maxLines)
        assertEquals("less", view.showMoreView.text.toString())
        // Tapping the bio itself also collapses it back to five lines.
        view.bioView.performClick()
        assertEquals(5, view.bioView.maxLines)

        // There are two twitter aliases, and the assertions below show that the later one, "ann",
        // is the one used.
        view.bindSocialAliases(listOf(AuthorSocialAlias("twitter", "old"), AuthorSocialAlias("twitter", "ann")))
        assertEquals(View.VISIBLE, view.twitterIcon.visibility)
        assertEquals(View.GONE, view.facebookIcon.visibility)
        // The icon responds to a touch event with ACTION_UP, so that event is dispatched instead
        // of calling performClick.
        view.twitterIcon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        // The started activity's data is the alias's profile page on the network.
        assertEquals("https://twitter.com/ann", shadowOf(activity.get()).nextStartedActivity.dataString)

        val short = shown(author("""{"name": "Ann Lee", "bio": "Short bio"}"""))
        // A bio that fits within the limit has no toggle, so tapping it leaves the state at None.
        short.bioView.performClick()
        assertEquals(ExpandState.None, short.expandState)
        assertEquals(View.GONE, short.showMoreView.visibility)
    }

    @Test
    fun aLaterAuthorShowsItsImageAndBioAgainAndOnlyItsOwnAccounts() {
        // The first author has no bio and no background URL.
        val view = shown(author("""{"name": "Ann Lee"}"""))
        view.bindSocialAliases(listOf(AuthorSocialAlias("twitter", "ann"), AuthorSocialAlias("facebook", "ann")))

        // Rebinding the same view must show the later author's background image and bio again.
        view.bindAuthor(author("""{"name": "Bo Park", "bio": "Short bio", "background_url": "file:///none/bg.png"}"""))
        // The later author has only a facebook alias, so the twitter icon from the first author
        // must hide.
        view.bindSocialAliases(listOf(AuthorSocialAlias("facebook", "bo")))

        assertEquals(View.VISIBLE, view.findViewById<View>(com.yahoo.doubleplay.IdRes.ivAuthorBackgroundImage).visibility)
        assertEquals(View.VISIBLE, view.bioView.visibility)
        assertEquals(View.GONE, view.twitterIcon.visibility)
        assertEquals(View.VISIBLE, view.facebookIcon.visibility)
    }
}
