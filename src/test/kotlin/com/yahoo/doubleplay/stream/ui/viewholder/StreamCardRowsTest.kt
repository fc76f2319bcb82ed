/*
 * Robolectric tests for stream and profile row view holders, each given a binding of hand-made
 * views and a handler that records its calls. Most tests tap before an item is set, then set one
 * and tap again, so the asserted call list shows which taps reach the handler and with what data.
 * The upsell test lays out its RecyclerView to get category rows. The feature-tip test also reads
 * shared preferences written when visibility is tracked. The profile test checks that one state
 * view is shown for each section and state.
 */
package com.yahoo.doubleplay.stream.ui.viewholder

import android.app.Application
import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import bindings.NotificationUpsellBinding
import com.yahoo.doubleplay.common.apprater.AppSessionTracker
import com.yahoo.doubleplay.databinding.FeatureTipBinding
import com.yahoo.doubleplay.databinding.InStreamCardBinding
import com.yahoo.doubleplay.databinding.ItemStateBinding
import com.yahoo.doubleplay.databinding.TopicHeaderBinding
import com.yahoo.doubleplay.feedmanagement.data.entity.FollowedTopicChange
import com.yahoo.doubleplay.inject.DependencyInjector
import com.yahoo.doubleplay.databinding.InStreamSmallCardBinding
import com.yahoo.doubleplay.databinding.YahooNews360Binding
import com.yahoo.doubleplay.profile.actionhandler.ProfileActionHandler
import com.yahoo.doubleplay.profile.databinding.FailureStreamItem
import com.yahoo.doubleplay.profile.databinding.StateType
import com.yahoo.doubleplay.profile.view.viewholders.ProfileItemStateViewHolder
import com.yahoo.doubleplay.settings.model.NotificationCategoryItem
import com.yahoo.doubleplay.stream.domain.StreamSpec
import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem
import com.yahoo.doubleplay.stream.ui.actionhandler.TopicHeaderActionHandler
import com.yahoo.doubleplay.stream.ui.actionhandler.YahooNews360ActionHandler
import com.yahoo.doubleplay.stream.ui.actionhandler.interfaces.PostActionListener
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.doubleplay.stream.presentation.card.StreamItemType
import com.yahoo.doubleplay.stream.presentation.model.FeatureTipModel
import com.yahoo.doubleplay.stream.presentation.model.InStreamCardModel
import com.yahoo.doubleplay.stream.presentation.model.InStreamSmallCardModel
import com.yahoo.doubleplay.stream.presentation.model.StreamCardContent
import com.yahoo.doubleplay.stream.presentation.model.Topic
import com.yahoo.doubleplay.stream.presentation.model.TopicHeaderItem
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition
import com.yahoo.doubleplay.stream.ui.actionhandler.interfaces.FeatureTipActionHandler
import com.yahoo.doubleplay.stream.ui.actionhandler.interfaces.InStreamActionHandler
import com.yahoo.doubleplay.tracking.TrackingManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import profileitems.ProfileFooterItem
import streamitems.NotificationUpsellItem
import upsellactions.NotificationUpsellActionHandler
import upselltracking.NotificationUpsellTracker

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class StreamCardRowsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Passes the tag as both the first and the last argument and "<title> stories" as the
     * description; the other fields are the same for every category.
     */
    private fun category(tag: String, title: String) = NotificationCategoryItem(tag, title, "$title stories", true, false, 0, tag)

    @Test
    fun upsellCardListsItsCategoriesAndHandsEachTapToItsHandler() {
        val calls = mutableListOf<String>()
        val close = View(context)
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        val footerRow = View(context)
        val divider = View(context)
        // The footer parts are the title text, the divider and the row whose tap goes to
        // onFooterClick.
        val binding = NotificationUpsellBinding(View(context), close, list, NotificationUpsellBinding.Footer(TextView(context), divider, footerRow))
        val holder = NotificationUpsellViewHolder(binding, object : NotificationUpsellActionHandler {
            override fun onSubscribe(notificationTag: String, successMsg: String, failureMsg: String) { calls += "subscribe $notificationTag / $successMsg / $failureMsg" }
            override fun onTopicClicked(topicId: String) { calls += "close $topicId" }
            override fun onFooterClick() { calls += "footer" }
        }, NotificationUpsellTracker(TrackingManager()))

        // "topic-7" is the topic id that the close tap passes on; the two categories become the
        // list's rows.
        holder.bind(NotificationUpsellItem(NotificationUpsellItem.Config(3), listOf(category("news", "Breaking"), category("sports", "Sports")), "topic-7"))
        // The list has no rows until it is measured and laid out, and the test looks up row 1
        // after this.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)

        assertEquals("Notification settings", binding.footer.title.text.toString())
        // The footer takes a fixed title and hides its divider.
        assertEquals(View.GONE, divider.visibility)
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Sports", second.findViewById<TextView>(com.yahoo.mobile.client.android.yahoo.R.id.notification_upsell_category_title).text.toString())
        second.performClick()
        close.performClick()
        footerRow.performClick()
        // A category tap subscribes with its tag and with success and failure messages built from
        // its title. The close tap passes the item's topic id, and the footer row calls
        // onFooterClick.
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
        }, TrackingManager(), AppSessionTracker(context), SharedStore(context))
        // This tap and this visibility check come before any item is set; neither appears in the
        // calls.
        positive.performClick()
        holder.trackVisibility()
        holder.item = FeatureTipModel("tip-1", StreamItemType.APP_RATER_FEATURE_TIP)
        positive.performClick()
        holder.trackVisibility()
        // Each new item sets what the next tap reports: tip-1 answers yes with the app-rater type,
        // tip-2 answers no with the dark-mode type.
        holder.item = FeatureTipModel("tip-2", StreamItemType.DARK_MODE_FEATURE_TIP)
        negative.performClick()
        holder.trackVisibility()

        assertEquals(listOf("yes tip-1 APP_RATER_FEATURE_TIP", "no tip-2 DARK_MODE_FEATURE_TIP"), calls)
        // After three trackVisibility calls, one before any item and two after items of different
        // types, the stored shown count is 1.
        assertEquals(1, context.getSharedPreferences(AppSessionTracker.AppRater.PREFERENCES_NAME, 0).getInt(AppSessionTracker.AppRater.KEY_FEATURE_TIP_SHOWN_COUNT, 0))
        // The stored timestamp equals elapsedRealtime now, which holds because the test clock does
        // not move between the tracking call and this read.
        assertEquals(SystemClock.elapsedRealtime(), context.getSharedPreferences(SharedStore.PREFERENCES_NAME, 0).getLong(SharedStore.KEY_FEATURE_TIP_TIMESTAMP, -1))
    }

    @Test
    fun newsCardOpensItsBoundPostThroughTheScreensListener() {
        val opened = mutableListOf<String>()
        val root = View(context)
        val holder = YahooNews360ViewHolder(YahooNews360Binding(root), object : YahooNews360ActionHandler {
            override val streamSpec = StreamSpec("news360")
            override val tracker = TrackingManager()
            override val navigator = object : PostActionListener {
                override fun onPostClick(post: PostStreamItem) { opened += post.uuid }
            }
        })
        // A tap before an item is set records nothing; the later tap opens the bound post through
        // the navigator.
        root.performClick()
        holder.item = PostStreamItem(PostStreamItem.Content("uuid-360", "Headline", "Provider", "STORY"), "https://example.com/360", StreamItemType.STORY_LINK_POST)
        root.performClick()
        assertEquals(listOf("uuid-360"), opened)
    }

    @Test
    fun inStreamCardsHandTheirBoundContentToItsKindsHandlerWithTheStreamThatItOpens() {
        val calls = mutableListOf<String>()
        // Formats each call as kind, stream name, marker id, position index and item type.
        fun log(kind: String, spec: StreamSpec, id: String, position: StreamPosition, type: StreamItemType) { calls += "$kind ${spec.streamName} $id ${position.index} $type" }
        val handler = object : InStreamActionHandler {
            override fun onArticleClick(content: StreamCardContent.ArticleContent, streamSpec: StreamSpec, markerId: String, position: StreamPosition, streamItemType: StreamItemType) = log("article", streamSpec, markerId, position, streamItemType)
            override fun onVideoClick(content: StreamCardContent.VideoContent, streamSpec: StreamSpec, markerId: String, position: StreamPosition, streamItemType: StreamItemType) = log("video", streamSpec, markerId, position, streamItemType)
            override fun onLiveClick(content: StreamCardContent.LiveContent, streamSpec: StreamSpec, markerId: String, position: StreamPosition, streamItemType: StreamItemType) = log("live", streamSpec, markerId, position, streamItemType)
            override fun onGalleryClick(content: StreamCardContent.GalleryContent, streamSpec: StreamSpec, markerId: String, position: StreamPosition, streamItemType: StreamItemType) = log("gallery", streamSpec, markerId, position, streamItemType)
            override fun onBannerClick(content: StreamCardContent.BannerContent, streamSpec: StreamSpec, markerId: String, position: StreamPosition, streamItemType: StreamItemType) = log("banner", streamSpec, markerId, position, streamItemType)
        }
        val large = View(context)
        val small = View(context)
        val card = InStreamCardViewHolder(InStreamCardBinding(large), handler)
        val smallCard = InStreamSmallCardViewHolder(InStreamSmallCardBinding(small), handler)
        // This tap comes before the card has an item and is not recorded.
        large.performClick()
        // Video content goes to onVideoClick with a stream spec named "video", marker m1, index 2
        // and type IN_STREAM_CARD.
        card.item = InStreamCardModel("m1", StreamCardContent.VideoContent(), StreamPosition(2))
        large.performClick()
        smallCard.item = InStreamSmallCardModel("m2", StreamCardContent.GalleryContent(), StreamPosition(5))
        small.performClick()
        // In each case the stream name matches the content's kind, and the item type depends on
        // which card holder received the tap: large or small.
        assertEquals(listOf("video video m1 2 IN_STREAM_CARD", "gallery gallery m2 5 IN_STREAM_SMALL_CARD"), calls)
    }

    @Test
    fun profileStateRowShowsOneStateViewForItsSectionAndStateAndTurnsNotificationsOn() {
        var turnedOn = 0
        val frame = FrameLayout(context)
        val holder = ProfileItemStateViewHolder(ItemStateBinding(frame), object : ProfileActionHandler {
            override fun turnOnNotifications() { turnedOn++ }
            override fun onFooterItemClicked(item: ProfileFooterItem) {}
        })
        // Shows a FailureStreamItem whose id joins type and state, asserts that the frame holds
        // exactly one child, and returns the text of that child's first TextView.
        fun show(type: StreamItemType, state: StateType): String {
            holder.showState(FailureStreamItem("$type$state", type, state))
            assertEquals(1, frame.childCount)
            return ((frame.getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text.toString()
        }
        assertEquals("Stories you read show up here", show(StreamItemType.HISTORY_FAILURE_STATE, StateType.EMPTY))
        // Showing the same state twice still leaves one child, so each showState replaces the
        // frame's content rather than adding to it.
        assertEquals("Stories you read show up here", show(StreamItemType.HISTORY_FAILURE_STATE, StateType.EMPTY))
        assertEquals("Couldn't load your notifications", show(StreamItemType.NOTIFICATION_FAILURE_STATE, StateType.ERROR))
        // A DISABLED state shows the notifications-off view here even for the history section, and
        // its turn-on button calls turnOnNotifications once.
        assertEquals("Notifications are off", show(StreamItemType.HISTORY_FAILURE_STATE, StateType.DISABLED))
        frame.findViewById<View>(com.yahoo.mobile.client.android.yahoo.R.id.turn_on_notification_button).performClick()
        assertEquals(1, turnedOn)
    }

    @Test
    fun topicHeaderOpensItsTopicExceptUnderTheFixedHeaderAndFollowsItFromTheStream() {
        DependencyInjector.init(context)
        val calls = mutableListOf<String>()
        val root = View(context)
        val follow = View(context)
        val holder = TopicHeaderViewHolder(TopicHeaderBinding(root, follow), object : TopicHeaderActionHandler {
            override fun onTopicClick(topic: Topic, position: StreamPosition?) { calls += "open ${topic.name} ${position?.index}" }
            override fun followTopic(topic: Topic, origin: FollowedTopicChange.Origin) { calls += "follow ${topic.name} $origin" }
        }, TrackingManager())
        val science = Topic(Topic.TopicBuilder().apply { name = "Science" })
        // This tap comes before any item is set and is not recorded.
        root.performClick()
        // With an item carrying this id, a root tap opens nothing, but the follow tap still
        // records a follow with ORIGIN_STREAM.
        holder.item = TopicHeaderItem("b0f68140-9cec-11e8-b2ff-abb60782c39d", science, StreamPosition(1))
        root.performClick()
        follow.performClick()
        holder.item = TopicHeaderItem("h2", science, StreamPosition(3))
        // With id h2 the root tap opens the topic with the item's position index, 3.
        root.performClick()
        // With a null topic, neither a root tap nor a follow tap records anything.
        holder.item = TopicHeaderItem("h3", null, StreamPosition(4))
        root.performClick()
        follow.performClick()
        assertEquals(listOf("follow Science ORIGIN_STREAM", "open Science 3"), calls)
    }
}
