/*
 * Tests two notification settings views that are built from attribute sets outside an inflater.
 * The first is the frequency option group, which keeps a single option checked and reports a tap
 * to its listener. The second is the settings switch, which reports its tag and new state. Each
 * view is finished with the reflective onFinishInflate call before use, so its child views exist.
 * The attributes borrow existing string resources, and the assertions compare against the same
 * resources resolved through getString.
 */
package com.yahoo.doubleplay.settings.presentation.view

import android.app.Application
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.yahoo.R
import lib.news.feed.settings.options.NotificationOptionListener
import lib.news.feed.settings.options.NotificationSwitchListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsViewsTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()

    /** As the inflater does once a view's children are in (the views' own hook is protected). */
    private fun finishInflate(view: View) =
        View::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(view)

    /**
     * Builds a frequency option whose categoryType attribute is the given type written as a
     * decimal string.
     */
    private fun option(type: Int) = NotificationFrequencyView(
        context,
        Robolectric.buildAttributeSet()
            .addAttribute(R.attr.categoryTitle, "@string/vibe_creation_privacy_public_title")
            .addAttribute(R.attr.categoryDescription, "@string/vibe_creation_privacy_public_description")
            .addAttribute(R.attr.categoryType, type.toString())
            .build()
    ).also { finishInflate(it) }

    /** An option shows its attributes' title and description; a tap checks only the tapped option and then tells the handler its type; an unknown type checks none. */
    @Test
    fun frequencyGroupChecksOnlyTheTappedOptionBeforeTellingTheHandler() {
        // The group is built with null attributes and gets its options through addView, in this
        // order.
        val group = NotificationFrequencyViewGroup(context, null)
        val daily = option(1)
        val weekly = option(2)
        group.addView(daily)
        group.addView(weekly)
        assertEquals(context.getString(R.string.vibe_creation_privacy_public_title), daily.findViewById<TextView>(R.id.notification_category).text.toString())

        // Selecting type 1 checks the daily option, and the checked state also has to appear in
        // the view's drawable state.
        group.setNotificationCategory(1)
        assertTrue(daily.isChecked)
        assertTrue(daily.drawableState.contains(android.R.attr.state_checked))
        // Records the type together with whether the tapped view was already checked when the
        // handler ran. The pair (2, true) shows that checking comes before the callback.
        val told = mutableListOf<Pair<Int, Boolean>>()
        group.setActionHandler(object : NotificationOptionListener {
            override fun onOptionSelected(view: View, type: Int) {
                told += type to (view as NotificationFrequencyView).isChecked
            }
        })
        weekly.performClick()
        assertEquals(listOf(2 to true), told)
        // Tapping weekly unchecked daily, so one selection replaces the other.
        assertFalse(daily.isChecked)

        // 7 is neither option's type. It clears weekly, which the earlier tap had checked.
        group.setNotificationCategory(7)
        assertFalse(daily.isChecked || weekly.isChecked)
    }

    /** The switch shows its attributes' texts and tells the handler the setting its tag names with the new state. */
    @Test
    fun settingsSwitchReportsItsTagAndState() {
        val view = NotificationSettingsSwitch(
            context,
            Robolectric.buildAttributeSet()
                .addAttribute(R.attr.notificationTitle, "@string/vibe_creation_privacy_closed_title")
                .addAttribute(R.attr.notificationDescription, "@string/vibe_creation_privacy_closed_description")
                .build()
        ).also { finishInflate(it) }
        assertEquals(context.getString(R.string.vibe_creation_privacy_closed_title), view.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(context.getString(R.string.vibe_creation_privacy_closed_description), view.findViewById<TextView>(R.id.description).text.toString())
        // The tag is the setting name that the handler receives.
        view.tag = "breaking_news"
        val told = mutableListOf<Pair<String, Boolean>>()
        view.setActionHandler(object : NotificationSwitchListener {
            override fun onSwitchChanged(view: View, setting: String, isChecked: Boolean) {
                told += setting to isChecked
            }
        })
        // Setting the status by code also reaches the handler, giving the first pair
        // ("breaking_news", true). The click then flips the switch and reports false.
        view.setSwitchStatus(true)
        view.findViewById<Switch>(R.id.notification_switch).performClick()
        assertEquals(listOf("breaking_news" to true, "breaking_news" to false), told)
    }
}
