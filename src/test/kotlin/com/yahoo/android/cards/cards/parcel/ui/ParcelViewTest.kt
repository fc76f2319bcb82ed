/*
 * Robolectric test of ParcelView.setParcel. The view is built by hand with the child ids it looks
 * up, plus a ParcelItemsView. The tests check the "From" title, the status text and its background
 * colour, and the delivery day, range or unknown text. They check that items show as up to three
 * pictures plus a "+N" text, or as one sentence when not every item has a picture. A second test
 * rebinds with fewer pictured items and checks that releaseImages clears what remains. Glide is
 * torn down after each test so no loads carry over.
 */
package com.yahoo.android.cards.cards.parcel.ui

import android.app.Application
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.bumptech.glide.Glide
import com.yahoo.android.cards.cards.parcel.model.ParcelData
import com.yahoo.android.cards.cards.parcel.model.ParcelItem
import com.yahoo.android.cards.cards.parcel.model.Shipment
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParcelViewTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The id lets ParcelView find this child the same way it would in an inflated layout.
     */
    private val items = ParcelItemsView(context).apply { id = R.id.parcel_card_items }
    private val view = ParcelView(context).apply {
        // Empty TextViews stand in for the title, status and date views the real layout would
        // hold.
        listOf(R.id.card_title_textview, R.id.parcel_status_text, R.id.parcel_delivery_date).forEach { addView(TextView(context).apply { id = it }) }
        addView(items)
        // Called by hand because the view is not inflated, and ParcelView resolves its children
        // here.
        onFinishInflate()
    }

    @After
    fun dropGlide() = Glide.tearDown()

    /**
     * Noon on the given March day of 2024, with milliseconds zeroed, so equal days compare equal.
     */
    private fun march(day: Int): Date = Calendar.getInstance().apply { set(2024, Calendar.MARCH, day, 12, 0, 0); set(Calendar.MILLISECOND, 0) }.time
    private fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
    /**
     * Throws if the status background is not a ColorDrawable.
     */
    private fun statusColour() = (view.findViewById<TextView>(R.id.parcel_status_text).background as ColorDrawable).color

    @Test
    fun pageShowsTheStatusInItsColourTheDeliveryDayOrRangeAndTheItemsAsPicturesOrText() {
        // Seven items, all with picture paths, to exceed what the item strip shows as pictures.
        val pictured = (1..7).map { ParcelItem("Item $it", "file:///parcel/$it.png") }
        // The same start and end date is expected to give a single weekday-and-date line; 5 March
        // 2024 is a Tuesday.
        view.setParcel(ParcelData(Shipment("Shop", Shipment.Status.DELIVERED), march(5), march(5), pictured))
        assertEquals("From Shop", text(R.id.card_title_textview))
        assertEquals("Delivered", text(R.id.parcel_status_text))
        assertEquals(context.getColor(R.color.card_parcel_status_green), statusColour())
        assertEquals("Tuesday, MAR 5", text(R.id.parcel_delivery_date))
        assertEquals(listOf(true, true, true, false), (0 until items.childCount).map { items.getChildAt(it) is ImageView })
        // Seven items with three shown as pictures leaves 4, shown as the "+4" text.
        assertEquals("+4", (items.getChildAt(3) as TextView).text.toString())

        view.setParcel(ParcelData(Shipment("Shop", Shipment.Status.CANCELLED), march(3), march(7),
            listOf(ParcelItem("Mug", "file:///parcel/mug.png"), ParcelItem("Cup", ""), ParcelItem("Jug", ""))))
        assertEquals("Cancelled", text(R.id.parcel_status_text))
        assertEquals(context.getColor(R.color.card_parcel_status_red), statusColour())
        // Different start and end days give a range instead of a weekday.
        assertEquals("MAR 3 - MAR 7", text(R.id.parcel_delivery_date))
        assertEquals("Mug and 2 more", (items.getChildAt(0) as TextView).text.toString())

        // Null dates give the unknown-date text, and the UNKNOWN status gets the purple colour.
        view.setParcel(ParcelData(Shipment("Shop", Shipment.Status.UNKNOWN), null, null, listOf(ParcelItem("Mug", ""))))
        assertEquals("Unknown", text(R.id.parcel_status_text))
        assertEquals(context.getColor(R.color.card_parcel_status_purple), statusColour())
        assertEquals("Delivery date unknown", text(R.id.parcel_delivery_date))
    }

    @Test
    fun pageReboundWithFewerPicturedItemsReleasesItsImages() {
        val shipment = Shipment("Shop", Shipment.Status.SHIPPED)
        view.setParcel(ParcelData(shipment, march(5), march(5), (1..4).map { ParcelItem("Item $it", "file:///parcel/$it.png") }))
        // Rebinding with one item leaves the first child an ImageView, which releaseImages must
        // then empty.
        view.setParcel(ParcelData(shipment, march(5), march(5), listOf(ParcelItem("Mug", "file:///parcel/mug.png"))))
        view.releaseImages()
        assertEquals(null, (items.getChildAt(0) as ImageView).drawable)
    }
}
