/*
 * Runs card settings activities under Robolectric. Horoscope settings reads its signs from the
 * intent's parcelable list and the checked sign from HoroscopeUtil. HoroscopeUtil's selection
 * outlives a test, so @Before saves it and @After restores it. The sports and finance screens
 * finish when no account is signed in; those tests pin down how much of each screen is built
 * before it closes.
 */
package com.yahoo.android.cards

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.CheckedTextView
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.android.cards.cards.horoscope.activity.HoroscopeSettingsActivity
import com.yahoo.android.cards.cards.finance.activity.FinanceSettingsActivity
import com.yahoo.android.cards.cards.sports.activity.SportsSettingsActivity
import com.yahoo.android.cards.cards.horoscope.model.Horoscope
import com.yahoo.android.cards.cards.horoscope.util.HoroscopeUtil
import com.yahoo.android.cards.ui.DynamicListView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CardsSettingsScreensTest {
    /**
     * Holds the selection found before the test, which may be null, to restore afterwards.
     */
    private var savedSign: String? = null

    @Before
    fun saveState() {
        savedSign = HoroscopeUtil.getSelectedSign()
    }

    @After
    fun restoreState() {
        HoroscopeUtil.setSelectedSign(savedSign)
    }

    @Test
    fun horoscopeSettingsListsTheGivenSignsAndMakesTheTappedOneTheCardsSign() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), HoroscopeSettingsActivity::class.java)
            .putExtra("card_position", 2)
            .putParcelableArrayListExtra("horoscope", arrayListOf(Horoscope("aries", "Aries"), Horoscope("leo", "Leo")))
        // Makes "aries" the checked row when the screen opens.
        HoroscopeUtil.setSelectedSign("aries")
        val controller = Robolectric.buildActivity(HoroscopeSettingsActivity::class.java, intent).setup()
        val activity = controller.get()
        assertEquals("Horoscope settings", activity.title.toString())

        val list = activity.findViewById<ListView>(IdResources.horoscope_settings_list)
        // Builds fresh row views from the adapter on each call, so the checked state reflects the
        // adapter now, not views built earlier.
        fun rows() = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) as CheckedTextView }
        assertEquals(listOf("Aries", "Leo"), rows().map { it.text.toString() })
        assertEquals(listOf(true, false), rows().map { it.isChecked })

        // Position 1 and id 1 are the "Leo" row.
        list.performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("leo", HoroscopeUtil.getSelectedSign())
        assertEquals(listOf(false, true), rows().map { it.isChecked })

        controller.pause().stop().destroy()
    }

    @Test
    fun horoscopeSettingsRecreatedShowOneSignList() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), HoroscopeSettingsActivity::class.java)
            .putExtra("card_position", 2)
            .putParcelableArrayListExtra("horoscope", arrayListOf(Horoscope("aries", "Aries")))
        // recreate destroys the activity and creates it again. A child count of 1 checks the sign
        // list is not added a second time.
        val controller = Robolectric.buildActivity(HoroscopeSettingsActivity::class.java, intent).setup().recreate()
        assertEquals(1, controller.get().findViewById<android.view.ViewGroup>(IdResources.horoscope_settings).childCount)
        controller.pause().stop().destroy()
    }

    @Test
    fun sportsSettingsCloseAtOnceWithNoSignedInAccount() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), SportsSettingsActivity::class.java)
            .putExtra("card_position", 1)
        val activity = Robolectric.buildActivity(SportsSettingsActivity::class.java, intent).setup().get()
        // The sign-in stand-in signs no one in: the screen closes before it shows its list.
        assertTrue(activity.isFinishing)
        // Null: the screen finished before its layout was set, so the empty view never exists.
        assertNull(activity.findViewById<android.view.View>(IdResources.sports_settings_empty))
    }

    @Test
    fun financeSettingsCloseWithNoSignedInAccountAfterLayingOutTheirLists() {
        // Started with no extras, unlike the other settings screens.
        val activity = Robolectric.buildActivity(FinanceSettingsActivity::class.java).setup().get()
        // The account check finishes the screen but does not stop its setup: the portrait lists
        // are laid out, and with no finance card loaded the followed stocks stay empty.
        assertTrue(activity.isFinishing)
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertNull(activity.findViewById<DynamicListView>(IdResources.following_stocks).adapter)
        assertEquals(android.view.View.GONE, activity.findViewById<ListView>(IdResources.finance_autocomplete_list).visibility)
    }
}
