/*
 * Checks the ad feedback screen, which takes its ad from the static FeedbackHolder.instance rather
 * than from its intent. The screen draws either a card form (layout type 6) or a form under the
 * action bar (the default -1). holdAd must run before open, because the activity needs the held ad
 * while it is created; without one it finishes at once. Submitted feedback and info taps are
 * checked as EventBus log lines. setUp clears ShadowLog and tearDown clears the holder, so each
 * test sees only its own ad and events.
 */
package com.yahoo.mobile.client.share.android.ads.core.feedback

import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Pair
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.share.android.ads.R
import com.yahoo.mobile.client.share.android.ads.core.config.FeedbackConfig
import com.yahoo.mobile.client.share.android.ads.core.model.AdsAdapter
import com.yahoo.mobile.client.share.android.ads.core.views.controller.AdsViewController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedbackActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val type = FeedbackActivity::class.java

    @Before
    fun setUp() {
        ShadowLog.clear()
    }

    @After
    fun tearDown() {
        // The holder is static: left set, it would hand this test's ad to the next one.
        FeedbackHolder.instance = null
    }

    private fun holdAd(config: FeedbackConfig?) {
        // The ids given here come back as creative=cr-1 and adUnit=unit-1 in every event line.
        FeedbackHolder.instance = FeedbackHolder().apply { adView = AdsViewController(AdsAdapter("cr-1", "unit-1", config)) }
    }

    /**
     * -1 is the layout type used when the caller gives none, which selects the form with an
     * options-menu submit.
     */
    private fun open(layoutType: Int = -1) =
        Robolectric.buildActivity(type, Intent(app, type).putExtra("layout_type", layoutType)).setup().get()

    private fun events() = ShadowLog.getLogsForTag("EventBus").map { it.msg }

    /**
     * Only RadioButton children count as options; the group holds other views too, which is why
     * four options sit among eight children.
     */
    private fun options(activity: FeedbackActivity) = activity.findViewById<RadioGroup>(R.id.rgFeedbackGroup).let { group ->
        (0 until group.childCount).map { group.getChildAt(it) }.filterIsInstance<RadioButton>()
    }

    @Test
    fun theCardFormShowsTheAdsOwnTextsAndSubmitsTheChosenOption() {
        holdAd(FeedbackConfig(Color.rgb(240, 240, 250), Color.BLACK, Color.BLUE, Color.DKGRAY).apply {
            // Texts for one locale: title, info, submit label, then options as key-to-label pairs.
            // The key is sent as value= and the label as label=.
            setTexts("en_US", "Why hide this ad?", "About our ads", "Send",
                listOf(Pair("spam", "Looks like spam"), Pair("boring", "Boring")))
        })
        val activity = open(layoutType = 6)

        assertEquals(Color.rgb(240, 240, 250), (activity.findViewById<View>(R.id.svFeedbackRoot).background as ColorDrawable).color)
        assertEquals("Why hide this ad?", activity.findViewById<TextView>(R.id.tvFeedbackActivityTitle).text.toString())
        assertEquals("About our ads", activity.findViewById<TextView>(R.id.tvFeedbackActivityInfo).text.toString())
        assertEquals(listOf("Looks like spam", "Boring"), options(activity).map { it.text.toString() })
        val submit = activity.findViewById<TextView>(R.id.tvFeedbackActivitySubmit)
        // The button keeps the SDK's own "Submit" label even though the config passes "Send".
        assertEquals("Submit", submit.text.toString())

        // Nothing is chosen yet: the tap sends nothing and the form stays.
        submit.performClick()
        assertTrue(events().isEmpty())
        assertFalse(activity.isFinishing)

        // Picks the second option, whose key is boring.
        options(activity)[1].performClick()
        submit.performClick()
        // Event id 1 is the submit, carrying the chosen option's key and label.
        assertEquals(listOf("event 1 name=fdb_submit creative=cr-1 value=boring label=Boring adUnit=unit-1"), events())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun underTheActionBarTheSdksOptionsShowAndTheMenuSubmitsOnlyAfterAChoice() {
        holdAd(FeedbackConfig(Color.WHITE, Color.BLACK, Color.BLUE, Color.DKGRAY))
        val activity = open()

        // This layout has no submit view: submitting goes through the options menu.
        assertNull(activity.findViewById(R.id.tvFeedbackActivitySubmit))
        assertEquals("Ad feedback", activity.findViewById<TextView>(R.id.tvFeedbackActivityTitle).text.toString())
        val group = activity.findViewById<RadioGroup>(R.id.rgFeedbackGroup)
        assertEquals(listOf("It's offensive", "It's not relevant to me", "I see it too often", "Something else"),
            options(activity).map { it.text.toString() })
        // Eight children for four options; the filter in options drops the others.
        assertEquals(8, group.childCount)

        val menu = RoboMenu(activity)
        // The menu is built by hand; its submit item starts disabled until an option is chosen.
        activity.onCreateOptionsMenu(menu)
        val submit = menu.findItem(R.id.action_submit)
        assertEquals("Submit", submit.title.toString())
        assertFalse(submit.isEnabled)

        // Tapping the info text sends event 2 with no name, value or label.
        activity.findViewById<TextView>(R.id.tvFeedbackActivityInfo).performClick()
        assertEquals(listOf("event 2 name=null creative=cr-1 value=null label=null adUnit=unit-1"), events())

        options(activity)[2].performClick()
        assertTrue(submit.isEnabled)
        // onOptionsItemSelected returns true for the submit item.
        assertTrue(activity.onOptionsItemSelected(submit))
        // Only the last line: the info tap's event 2 is still in the log before it.
        assertEquals("event 1 name=fdb_submit creative=cr-1 value=repetitive label=I see it too often adUnit=unit-1", events().last())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anAdWithoutAFeedbackFormOrNoAdClosesTheScreen() {
        // Created only: an activity that finishes in onCreate is not started, as on a device.
        fun create() = Robolectric.buildActivity(type, Intent(app, type)).create().get()
        // No ad is held (tearDown cleared it), so onCreate finishes the activity.
        assertTrue(create().isFinishing)
        holdAd(null)
        // An ad whose feedback config is null also finishes the activity.
        assertTrue(create().isFinishing)
    }
}
