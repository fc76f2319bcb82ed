package com.yahoo.android.cards

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.CheckedTextView
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.android.cards.cards.horoscope.activity.HoroscopeSettingsActivity
import com.yahoo.android.cards.cards.finance.activity.FinanceSettingsActivity
import com.yahoo.android.cards.cards.sports.activity.SportsSettingsActivity
import com.yahoo.android.cards.cards.horoscope.model.Horoscope
import com.yahoo.android.cards.cards.horoscope.util.HoroscopeUtil
import com.yahoo.android.cards.editmode.controller.CardsSettingsActivity
import com.yahoo.android.cards.ui.DynamicListView
import com.yahoo.android.cards.util.CardOrderStore
import com.yahoo.mobile.client.android.yahoo.R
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CardsSettingsScreensTest {
    private var savedSign: String? = null
    private var savedOrder: List<String> = emptyList()

    @Before
    fun saveState() {
        savedSign = HoroscopeUtil.getSelectedSign()
        savedOrder = CardOrderStore.getVisibleCardIds(emptyList())
    }

    @After
    fun restoreState() {
        HoroscopeUtil.setSelectedSign(savedSign)
        CardOrderStore.saveCardOrder(savedOrder)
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
    fun cardsSettingsListsTheCardsInTheirOrderSavesTheOrderThatADragGivesAndClosesOnUp() {
        CardOrderStore.saveCardOrder(listOf("weather", "horoscope"))
        val controller = Robolectric.buildActivity(CardsSettingsActivity::class.java).setup()
        val activity = controller.get()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        assertEquals("Cards settings", activity.title.toString())

        val list = activity.findViewById<DynamicListView>(R.id.cards_settings_fragment)
        fun rows() = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("Visible cards", "weather", "horoscope", "Hidden cards"), rows())

        // Long press "weather" and drag it below "horoscope", then let go.
        val row = list.getChildAt(1)
        fun touch(action: Int, y: Float) {
            val now = SystemClock.uptimeMillis()
            val event = MotionEvent.obtain(now, now, action, row.width / 2f, y, 0)
            list.onTouchEvent(event)
            event.recycle()
        }
        val startY = row.top + row.height / 2f
        touch(MotionEvent.ACTION_DOWN, startY)
        list.onItemLongClickListener.onItemLongClick(list, row, 1, list.adapter.getItemId(1))
        touch(MotionEvent.ACTION_MOVE, startY + row.height + 1)
        looper.idleFor(Duration.ofSeconds(1))
        touch(MotionEvent.ACTION_UP, startY + row.height + 1)
        looper.idleFor(Duration.ofSeconds(1))

        assertEquals(listOf("Visible cards", "horoscope", "weather", "Hidden cards"), rows())
        assertEquals(listOf("horoscope", "weather"), CardOrderStore.getVisibleCardIds(emptyList()))

        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sportsSettingsCloseAtOnceWithNoSignedInAccount() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), SportsSettingsActivity::class.java)
            .putExtra("card_position", 1)
        val activity = Robolectric.buildActivity(SportsSettingsActivity::class.java, intent).setup().get()
        // The sign-in stand-in signs no one in: the screen closes before it shows its list.
        assertTrue(activity.isFinishing)
        assertNull(activity.findViewById<android.view.View>(IdResources.sports_settings_empty))
    }

    @Test
    fun financeSettingsCloseWithNoSignedInAccountAfterLayingOutTheirLists() {
        val activity = Robolectric.buildActivity(FinanceSettingsActivity::class.java).setup().get()
        // The account check finishes the screen but does not stop its setup: the portrait lists
        // are laid out, and with no finance card loaded the followed stocks stay empty.
        assertTrue(activity.isFinishing)
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertNull(activity.findViewById<DynamicListView>(IdResources.following_stocks).adapter)
        assertEquals(android.view.View.GONE, activity.findViewById<ListView>(IdResources.finance_autocomplete_list).visibility)
    }
}
