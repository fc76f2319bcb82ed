package com.yahoo.doubleplay.stream.ui.viewholder

import android.app.Application
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import bindings.NotificationUpsellBinding
import com.yahoo.doubleplay.settings.model.NotificationCategoryItem
import com.yahoo.doubleplay.tracking.Tracker2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import streamitems.NotificationUpsellItem
import upsellactions.NotificationUpsellActionHandler
import upselltracking.NotificationUpsellTracker

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class NotificationUpsellRowTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun category(tag: String, title: String) = NotificationCategoryItem(tag, title, "$title stories", true, false, 0, tag)

    @Test
    fun upsellCardListsItsCategoriesAndHandsEachTapToItsHandler() {
        val calls = mutableListOf<String>()
        val close = View(context)
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        val footerRow = View(context)
        val divider = View(context)
        val binding = NotificationUpsellBinding(View(context), close, list, NotificationUpsellBinding.Footer(TextView(context), divider, footerRow))
        val holder = NotificationUpsellViewHolder(binding, object : NotificationUpsellActionHandler {
            override fun onSubscribe(notificationTag: String, successMsg: String, failureMsg: String) { calls += "subscribe $notificationTag / $successMsg / $failureMsg" }
            override fun onTopicClicked(topicId: String) { calls += "close $topicId" }
            override fun onFooterClick() { calls += "footer" }
        }, NotificationUpsellTracker(Tracker2()))

        holder.bind(NotificationUpsellItem(NotificationUpsellItem.Config(3), listOf(category("news", "Breaking"), category("sports", "Sports")), "topic-7"))
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)

        assertEquals("Notification settings", binding.footer.title.text.toString())
        assertEquals(View.GONE, divider.visibility)
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Sports", second.findViewById<TextView>(com.yahoo.mobile.client.android.yahoo.R.id.notification_upsell_category_title).text.toString())
        second.performClick()
        close.performClick()
        footerRow.performClick()
        assertEquals(listOf("subscribe sports / You'll get Sports alerts / Couldn't turn on Sports alerts", "close topic-7", "footer"), calls)
    }
}
