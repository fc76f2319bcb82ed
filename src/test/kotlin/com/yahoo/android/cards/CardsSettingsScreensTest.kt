package com.yahoo.android.cards

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.CheckedTextView
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.android.cards.cards.horoscope.activity.HoroscopeSettingsActivity
import com.yahoo.android.cards.cards.horoscope.model.Horoscope
import com.yahoo.android.cards.cards.horoscope.util.HoroscopeUtil
import com.yahoo.android.cards.editmode.controller.CardsSettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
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
    private var savedSign: String? = null

    @Before
    fun saveSign() {
        savedSign = HoroscopeUtil.getSelectedSign()
    }

    @After
    fun restoreSign() {
        HoroscopeUtil.setSelectedSign(savedSign)
    }

    @Test
    fun horoscopeSettingsListsTheGivenSignsAndMakesTheTappedOneTheCardsSign() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), HoroscopeSettingsActivity::class.java)
            .putExtra("card_position", 2)
            .putParcelableArrayListExtra("horoscope", arrayListOf(Horoscope("aries", "Aries"), Horoscope("leo", "Leo")))
        HoroscopeUtil.setSelectedSign("aries")
        val controller = Robolectric.buildActivity(HoroscopeSettingsActivity::class.java, intent).setup()
        val activity = controller.get()
        assertEquals("Horoscope settings", activity.title.toString())

        val list = activity.findViewById<ListView>(IdResources.horoscope_settings_list)
        fun rows() = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) as CheckedTextView }
        assertEquals(listOf("Aries", "Leo"), rows().map { it.text.toString() })
        assertEquals(listOf(true, false), rows().map { it.isChecked })

        list.performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("leo", HoroscopeUtil.getSelectedSign())
        assertEquals(listOf(false, true), rows().map { it.isChecked })

        controller.pause().stop().destroy()
    }

    @Test
    fun cardsSettingsShowsItsTitleAndClosesOnUp() {
        val controller = Robolectric.buildActivity(CardsSettingsActivity::class.java).setup()
        val activity = controller.get()
        assertEquals("Cards settings", activity.title.toString())

        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }
}
