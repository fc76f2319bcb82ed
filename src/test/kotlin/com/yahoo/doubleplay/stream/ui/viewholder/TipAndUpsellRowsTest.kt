package com.yahoo.doubleplay.stream.ui.viewholder

import android.app.Application
import android.content.Context
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import bindings.NotificationUpsellBinding
import com.yahoo.doubleplay.common.apprater.AppSessionTracker
import com.yahoo.doubleplay.databinding.FeatureTipBinding
import com.yahoo.doubleplay.databinding.YahooNews360Binding
import com.yahoo.doubleplay.settings.model.NotificationCategoryItem
import com.yahoo.doubleplay.stream.domain.StreamSpec
import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem
import com.yahoo.doubleplay.stream.ui.actionhandler.YahooNews360ActionHandler
import com.yahoo.doubleplay.stream.ui.actionhandler.interfaces.PostActionListener
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.doubleplay.stream.presentation.card.StreamItemType
import com.yahoo.doubleplay.stream.presentation.model.FeatureTipModel
import com.yahoo.doubleplay.stream.ui.actionhandler.interfaces.FeatureTipActionHandler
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
class TipAndUpsellRowsTest {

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

    @Test
    fun featureTipCardAnswersItsTipOnceBoundAndRecordsWhenItIsSeen() {
        val calls = mutableListOf<String>()
        val positive = TextView(context)
        val negative = TextView(context)
        val binding = FeatureTipBinding(CardView(context), ImageView(context), TextView(context), TextView(context), positive, negative)
        val holder = FeatureTipViewHolder(binding, object : FeatureTipActionHandler {
            override fun onFeatureTipPositive(id: String, type: StreamItemType) { calls += "yes $id $type" }
            override fun onFeatureTipNegative(id: String, type: StreamItemType) { calls += "no $id $type" }
        }, Tracker2(), AppSessionTracker(context), SharedStore(context))
        positive.performClick()
        holder.trackVisibility()
        holder.item = FeatureTipModel("tip-1", StreamItemType.APP_RATER_FEATURE_TIP)
        positive.performClick()
        holder.trackVisibility()
        holder.item = FeatureTipModel("tip-2", StreamItemType.DARK_MODE_FEATURE_TIP)
        negative.performClick()
        holder.trackVisibility()

        assertEquals(listOf("yes tip-1 APP_RATER_FEATURE_TIP", "no tip-2 DARK_MODE_FEATURE_TIP"), calls)
        assertEquals(1, context.getSharedPreferences(AppSessionTracker.AppRater.PREFERENCES_NAME, 0).getInt(AppSessionTracker.AppRater.KEY_FEATURE_TIP_SHOWN_COUNT, 0))
        assertEquals(SystemClock.elapsedRealtime(), context.getSharedPreferences(SharedStore.PREFERENCES_NAME, 0).getLong(SharedStore.KEY_FEATURE_TIP_TIMESTAMP, -1))
    }

    @Test
    fun newsCardOpensItsBoundPostThroughTheScreensListener() {
        val opened = mutableListOf<String>()
        val root = View(context)
        val holder = YahooNews360ViewHolder(YahooNews360Binding(root), object : YahooNews360ActionHandler {
            override val streamSpec = StreamSpec("news360")
            override val tracker = Tracker2()
            override val navigator = object : PostActionListener {
                override fun onPostClick(post: PostStreamItem) { opened += post.uuid }
            }
        })
        root.performClick()
        holder.item = PostStreamItem(PostStreamItem.Content("uuid-360", "Headline", "Provider", "STORY"), "https://example.com/360", StreamItemType.STORY_LINK_POST)
        root.performClick()
        assertEquals(listOf("uuid-360"), opened)
    }
}
