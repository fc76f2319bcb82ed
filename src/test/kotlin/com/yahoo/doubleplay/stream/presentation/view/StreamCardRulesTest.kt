/*
 * Robolectric tests for several stream card views. Each view gets the children its layout would
 * hold and then has onFinishInflate invoked through reflection. Each test binds one or more items,
 * reads back child text and visibility, and drives taps to check which handler calls reach a
 * recording list. Order matters throughout: children go in before the finish-inflate hook, and the
 * handler is set before the taps it should record. Several tests rebind the same view to check
 * that a later bind hides or clears what an earlier one showed.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.core.content.ContextCompat
import app.news.core.stream.CoronavirusActionHandler
import app.news.core.stream.presentation.item.StreamContentItem
import app.news.core.stream.presentation.model.summary.SummaryActionHandler
import com.doubleplay.core.stream.presentation.contract.CoverImageItem
import com.google.gson.Gson
import app.news.core.stream.ui.items.CoronavirusStreamItem
import com.yahoo.doubleplay.R
import com.yahoo.doubleplay.stream.presentation.adapter.ad.AdActionHandler
import com.yahoo.doubleplay.stream.presentation.model.Ad
import com.yahoo.doubleplay.stream.presentation.model.ContentBody
import com.yahoo.doubleplay.stream.presentation.model.Topic
import lib.news.app.stream.presentation.item.ContentItem
import news.app.core.stream.ui.items.SpecialCoverageStreamItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class StreamCardRulesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /** Adds the children that the view's layout would hold, then finishes the inflation. */
    private fun <V : ViewGroup> inflated(view: V, vararg children: View): V {
        children.forEach { view.addView(it) }
        // onFinishInflate is protected on View and these views are not subclassed here, so
        // reflection reaches it. Method.invoke still dispatches to the concrete view's override.
        View::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(view)
        return view
    }

    /**
     * Every ad carries the same numbers. Of these, only the second is 3, the position the handler
     * calls report, even though bind is given 0.
     */
    private fun ad(cta: Boolean, sponsored: String?, imageUrl: String? = null) =
        Ad(7, 3, "Headline", sponsored, "Shop now", cta, imageUrl, 200, 100)

    @Test
    fun adTitleShowsTheCallToActionTheAdAllowsAndReportsAtTheAdsOwnPosition() {
        val calls = mutableListOf<String>()
        val button = Button(context).apply { id = R.id.call_to_action_button }
        val sponsored = TextView(context).apply { id = R.id.sponsored_text_view }
        val view = inflated(DefaultAdTitleView(context, null),
            TextView(context).apply { id = R.id.title_text_view }, sponsored,
            ImageView(context).apply { id = R.id.sponsored_asset_view }, button)
        view.setActionHandler(object : AdActionHandler {
            override fun onAdImpression(ad: Ad, position: Int) { calls += "impression $position" }
            override fun onAdClick(ad: Ad, position: Int) { calls += "click $position" }
            override fun onSponsoredClick(ad: Ad) { calls += "sponsored" }
            override fun onAdTitleClick(ad: Ad, position: Int) { calls += "cta $position" }
        })

        // The bind itself reports the impression, which is why it heads the expected call list
        // ahead of the two taps.
        view.bind(ad(true, "Sponsored"), 0)
        assertEquals("Headline", view.findViewById<TextView>(R.id.title_text_view).text.toString())
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals(View.VISIBLE, sponsored.visibility)
        button.performClick()
        // A long press on the whole view is reported as an ad click, after the button's
        // call-to-action report.
        view.performLongClick()
        assertEquals(listOf("impression 3", "cta 3", "click 3"), calls)

        // A false call-to-action flag hides the button, and an empty sponsored label hides the
        // sponsored text.
        view.bind(ad(false, ""), 0)
        assertEquals(View.GONE, button.visibility)
        assertEquals(View.GONE, sponsored.visibility)

        // The image ad view stays hidden for an ad with no image URL, even with the call to action
        // and sponsored label set.
        val image = inflated(DefaultAdImageView(context, null), ImageView(context).apply { id = R.id.ad_image_view })
        image.bind(ad(true, "Sponsored"), 0)
        assertEquals(View.GONE, image.visibility)
    }

    @Test
    fun contentBodyLoadsItsHtmlAgainstTheBaseUrlAndHidesWhenEmpty() {
        val web = WebView(context).apply { id = R.id.content_body_web_view }
        val view = inflated(DefaultContentBodyView(context, null), web)

        // The HTML and base URL reach the web view unchanged; the Robolectric shadow records the
        // last loadDataWithBaseURL call.
        view.bind(ContentBody("<p>Rain at noon</p>", "https://news.example/a/"), 0)
        assertEquals(View.VISIBLE, view.visibility)
        val loaded = shadowOf(web).lastLoadDataWithBaseURL
        assertEquals("<p>Rain at noon</p>" to "https://news.example/a/", loaded.data to loaded.baseUrl)

        // Empty HTML hides the whole view even though a base URL is present.
        view.bind(ContentBody("", "https://news.example/a/"), 1)
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun coronavirusBannerShowsItsLinesAndHandsItsLinkOnUntilItHasNoItem() {
        val opened = mutableListOf<Pair<String?, Int?>>()
        val ids = listOf(R.id.primary_text, R.id.secondary_text)
        val view = inflated(CoronavirusBannerView(context, null), *ids.map { i -> TextView(context).apply { id = i } }.toTypedArray())
        view.setActionHandler(object : CoronavirusActionHandler {
            override fun handleClick(url: String?, streamPosition: StreamPosition?) { opened += url to streamPosition?.index }
        })

        // The banner shows the second and third strings, and a click hands on the fourth, the
        // link, with the bound position's index.
        view.bind(CoronavirusStreamItem(null, "Cases today", "See the latest", "https://news.example/covid"), StreamPosition(4))
        assertEquals("Cases today", view.findViewById<TextView>(R.id.primary_text).text.toString())
        assertEquals("See the latest", view.findViewById<TextView>(R.id.secondary_text).text.toString())
        view.performClick()
        // After rebinding with null, a click reports nothing, so only the first click, at position
        // 4, is recorded.
        view.bind(null, StreamPosition(5))
        view.performClick()
        assertEquals(listOf<Pair<String?, Int?>>("https://news.example/covid" to 4), opened)
    }

    @Test
    fun titleTakesTheReadColourAndProviderRowShowsTheReadTimeOnlyWhenKnown() {
        val tapped = mutableListOf<String>()
        val title = TextView(context).apply { id = R.id.title_text_view }
        val view = inflated(DefaultTitleView(context, null), title)
        view.setActionHandler { id, position -> tapped += "$id ${position.index}" }
        // A read item; its last value, 5, is what the provider row renders as "5 min read".
        val item = ContentItem("post-9", "Storm nears the coast", 1_700_000_000_000L, 5).apply { state.read = true }

        view.bind(item, StreamPosition(2))
        assertEquals("Storm nears the coast", title.text.toString())
        // The read state switches the title to the read colour.
        assertEquals(ContextCompat.getColor(context, R.color.default_read_card_title_text), title.currentTextColor)
        // A click on the view reports the item id and the index of the bound position.
        view.performClick()
        assertEquals(listOf("post-9 2"), tapped)

        val readTime = TextView(context).apply { id = R.id.consumption_read_time_view }
        val dot = View(context).apply { id = R.id.dot_separator }
        val provider = inflated(ProviderView(context, null), TextView(context).apply { id = R.id.consumption_date_time_title }, readTime, dot)
        // The provider row takes the item directly through bindProvider rather than bind.
        provider.bindProvider(item)
        assertEquals("5 min read" to View.VISIBLE, readTime.text.toString() to dot.visibility)
        // A read time of 0 hides both the read-time text and the dot separator.
        provider.bindProvider(ContentItem("post-10", "Quiet day", 0L, 0))
        assertEquals(View.GONE to View.GONE, readTime.visibility to dot.visibility)
    }

    @Test
    fun smartBrevityStacksOneSummaryALineAndATapOpensTheSummarysPost() {
        val opened = mutableListOf<String>()
        // No children are added; the view creates its own rows when it is bound.
        val view = inflated(DefaultSmartBrevityView(context, null))
        view.setActionHandler(SummaryActionHandler { uuid, _ -> opened += uuid })

        // With two summary lines, each becomes its own TextView child, in the given order.
        view.bind(StreamContentItem("uuid-1", "All of it", listOf("First point", "Second point"), true), StreamPosition(0))
        val lines = (0 until view.childCount).map { (view.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("First point", "Second point"), lines)
        // A tap on any line, here the second, reports the item's uuid.
        view.getChildAt(1).performClick()
        assertEquals(listOf("uuid-1"), opened)

        // With a single line, the view instead holds one summary view with the full text, capped
        // at 7 lines.
        view.bind(StreamContentItem("uuid-2", "All of it", listOf("Only point"), true), StreamPosition(1))
        val single = view.getChildAt(0) as DefaultSummaryView
        assertEquals(1 to "All of it", view.childCount to single.text.toString())
        assertEquals(7, single.maxLines)
    }

    @Test
    fun storyItemHandsItsPositionToTheCoverThatOpensThePost() {
        val opened = mutableListOf<String>()
        val image = ImageView(context).apply { id = R.id.cover_image_view }
        // The cover is inflated with its own image first, then given the id the story item view
        // looks up.
        val cover = inflated(VerticalStoryCoverImageView(context, null), image).apply { id = R.id.vertical_story_item_image }
        val title = TextView(context).apply { id = R.id.vertical_story_title }
        val view = inflated(VerticalStoryItemView(context, null), cover, title)
        view.setActionHandler { postId, vibe, _, position -> opened += "$postId $vibe $position" }

        // The tap reports this position field, 5, rather than the StreamPosition of 3 passed to
        // bind.
        view.position = 5
        // The fourth value becomes the image's content description with a "Cover image: " prefix;
        // the fifth becomes the title.
        view.bind(CoverImageItem("root-1", "Weather", null, "Clouds over the bay", "Fog lifts by noon"), StreamPosition(3))
        assertEquals("Fog lifts by noon", title.text.toString())
        assertEquals("Cover image: Clouds over the bay", image.contentDescription)
        cover.performClick()
        assertEquals(listOf("root-1 Weather 5"), opened)
    }

    @Test
    fun specialCoverageShowsItsTopicAndOpensIt() {
        val opened = mutableListOf<String?>()
        val ids = listOf(R.id.event_title, R.id.coverage_header_label, R.id.event_summary)
        // This view is built with an attribute set from Robolectric rather than null.
        val view = inflated(SpecialCoverageCardView(context, Robolectric.buildAttributeSet().build()),
            ImageView(context).apply { id = R.id.cover_image_view }, *ids.map { i -> TextView(context).apply { id = i } }.toTypedArray())
        view.setActionHandler { topicId, _, _ -> opened += topicId }
        // Gson fills the topic from its serialized field names, so the test can set fields without
        // a constructor.
        val topic = Gson().fromJson("""{"id":"t-1","name":"Hurricane Ida","displayname":"Special coverage","summary":"Live updates"}""", Topic::class.java)

        view.bindStreamItem(SpecialCoverageStreamItem(topic), StreamPosition(0))
        assertEquals(listOf("Hurricane Ida", "Special coverage", "Live updates"), ids.map { view.findViewById<TextView>(it).text.toString() })
        // A click on the card reports the topic id.
        view.performClick()
        assertEquals(listOf<String?>("t-1"), opened)
    }
}
