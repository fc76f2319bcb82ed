/*
 * Robolectric tests of two stream row rules: the sentiment strip splits its width among positive,
 * neutral and negative segments by each type's share, and row view holders forward taps to their
 * action handlers only after a usable model is bound. The strip test builds the view in code, runs
 * its post-inflation hook by reflection, measures it at a fixed size and reads each segment's
 * measured width. The tap test collects every handler call in one shared list, so the final
 * assertion also proves that taps made before binding, or with a null topic, added nothing.
 */
package com.yahoo.doubleplay.stream.ui.viewholder

import android.app.Application
import android.content.Context
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.yahoo.canvass.stream.data.entity.sentiment.Sentiment
import com.yahoo.doubleplay.R
import com.yahoo.doubleplay.databinding.HubFactBinding
import com.yahoo.doubleplay.databinding.TopicFooterBinding
import com.yahoo.doubleplay.stream.presentation.model.HubFactModel
import com.yahoo.doubleplay.stream.presentation.model.Topic
import com.yahoo.doubleplay.stream.presentation.model.TopicItem
import com.yahoo.doubleplay.stream.presentation.view.SentimentsStripView
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition
import com.yahoo.doubleplay.stream.ui.actionhandler.HubFactActionHandler
import com.yahoo.doubleplay.stream.ui.actionhandler.interfaces.TopicLaunchActionHandler
import com.yahoo.doubleplay.tracking.TrackingManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class StreamRowRulesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Builds a Sentiment with its type string and value set in place; the strip matches the type
     * strings, so "ANGRY" belongs to none of its segments.
     */
    private fun sentiment(type: String, value: Float) = Sentiment().apply { this.type = type; this.value = value }

    /** The segments' widths in a strip 200 pixels wide. */
    private fun widths(strip: SentimentsStripView): List<Int> {
        // Measuring is what fills in measuredWidth, so each call re-measures after setSentiments.
        // EXACTLY pins the strip to 200 pixels, which keeps the expected widths fixed.
        strip.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4, View.MeasureSpec.EXACTLY))
        // The ids are listed positive, neutral, negative, which is the order of the asserted width
        // lists.
        return listOf(R.id.sentiments_strip_positive, R.id.sentiments_strip_neutral, R.id.sentiments_strip_negative)
            .map { strip.findViewById<View>(it).measuredWidth }
    }

    @Test
    fun sentimentStripSplitsItsWidthByEachTypesShareAndShowsNothingForNoSentiment() {
        val strip = SentimentsStripView(context)
        // onFinishInflate is protected on View and normally runs only after XML inflation, so it
        // is invoked reflectively to give a strip built in code the same setup.
        View::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(strip)
        // A later entry of one type replaces the earlier; other types count for nothing.
        strip.setSentiments(listOf(sentiment("POSITIVE", 9f), sentiment("POSITIVE", 3f), sentiment("NEGATIVE", 1f), sentiment("ANGRY", 4f)))
        // Worked example: POSITIVE is 3 because the later entry replaces 9, NEGATIVE is 1 and
        // ANGRY is ignored, so the total is 4; 200 × 3/4 = 150, neutral 0, and 200 × 1/4 = 50.
        assertEquals(listOf(150, 0, 50), widths(strip))
        strip.setSentiments(listOf(sentiment("NEUTRAL", 0f)))
        // The only entry has value 0, so the total share is zero and every segment gets zero
        // width.
        assertEquals(listOf(0, 0, 0), widths(strip))
    }

    @Test
    fun rowsTellTheirHandlersOfTapsOnlyOnceBound() {
        val calls = mutableListOf<String>()
        val cta = View(context)
        // The binding wraps a plain root view and the CTA view kept above, so the test can tap the
        // CTA directly.
        val hubFact = HubFactViewHolder(HubFactBinding(View(context), cta), object : HubFactActionHandler {
            override fun onCtaClick(url: String, streamPosition: StreamPosition, title: String) { calls += "fact $url ${streamPosition.index} $title" }
        })
        // This tap comes before any item is bound and must not reach the handler.
        cta.performClick()
        // The arguments are the URL, the stream position and the title, which is the order of the
        // recorded "fact" string.
        hubFact.item = HubFactModel("https://example.com/fact", StreamPosition(4), "Fact")
        cta.performClick()

        val root = View(context)
        val footer = TopicFooterViewHolder(TopicFooterBinding(root), object : TopicLaunchActionHandler {
            override fun onTopicClick(topic: Topic, position: StreamPosition?) { calls += "topic ${topic.name} ${position?.index}" }
        }, TrackingManager())
        // No model is bound yet, so this tap records nothing.
        root.performClick()
        // A model with a null topic is bound, and the tap after it must still record nothing.
        footer.model = TopicItem(null, StreamPosition(2))
        root.performClick()
        footer.model = TopicItem(Topic(Topic.TopicBuilder().apply { name = "Science" }), StreamPosition(2))
        root.performClick()

        // Exactly two calls: one CTA tap after binding and one footer tap with a real topic. Any
        // earlier tap that reached a handler would add an entry here.
        assertEquals(listOf("fact https://example.com/fact 4 Fact", "topic Science 2"), calls)
    }
}
