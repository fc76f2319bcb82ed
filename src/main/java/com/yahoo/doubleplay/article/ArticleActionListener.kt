/*
 * Implements the article UI's action callbacks. It opens related or linked articles in
 * ArticleActivity, launches the video player for video items, looks up a publisher's topic, starts
 * the privacy flow, and routes settings and notification-upsell module events. Collaborators come
 * from a freshly built article component each time an instance is constructed, so parceling
 * carries no state and a recreated instance rebuilds them. Related-article and inline-link paths
 * follow one pattern: build swipe items, build an ArticleViewConfigProvider, then call
 * ArticleActivity.ShowArticle with a host activity. Toggle events from settings and upsell modules
 * both end in handleSettingsToggle, which updates the hosting ArticleActivity and then publishes
 * the event.
 */
package com.yahoo.doubleplay.article

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import cg.ArticleModule
import com.quatador.mobile.platform.phoenix.core.CurrentAccount
import com.quatador.mobile.platform.phoenix.core.e2_2
import com.quatador.mobile.privacy.p_2
import com.quatador.mobile.privacy.q_2
import com.quatador.mobile.privacy.t_2
import com.quatador.mobile.privacy.v_2
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.valsatec.article.ui.enums.ActionType
import com.valsatec.article.ui.enums.ArticleType
import com.valsatec.article.ui.interfaces.IArticleActionListener
import com.valsatec.article.ui.swipe.ArticleContentSwipePagerFragment
import com.valsatec.article.ui.swipe.ArticleSwipeItem
import com.welnolio.android.videokit.VideoKit
import com.welnolio.android.videokit.config.VideoKitAdsConfig
import com.welnolio.android.videokit.config.VideoKitConfig
import com.yahoo.doubleplay.DoublePlayComponent
import com.yahoo.doubleplay.YConfigParameters
import com.yahoo.doubleplay.article.presentation.view.activity.ArticleActivity
import com.yahoo.doubleplay.common.ui.dialog.EnableNotificationsDialogFragment
import com.yahoo.doubleplay.common.util.ArticleUrlUtils
import com.yahoo.doubleplay.common.util.DeviceUtils
import com.yahoo.doubleplay.common.util.NotificationPermissions
import com.yahoo.doubleplay.common.util.PrivacyCallback
import com.yahoo.doubleplay.common.util.PrivacyUtils
import com.yahoo.doubleplay.common.util.UrlHandler
import com.yahoo.doubleplay.common.util.UserPrefs
import com.yahoo.doubleplay.settings.presentation.view.activity.PushNotificationSettingsActivity
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.util.ContextUtils
import dd.NotificationUpsell
import dj.PostsInteractor
import id.SettingsItemData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap
import lc.ModuleEvent
import oh.TopicPrefsDataRepository
import qd.ContentItem
import rk.ArticleConfigUtils
import rk.VideoKitConfigFactory
import yh.DoublePlayInjector

/**
 * Callback object handed to the article UI. It is Parcelable so it can travel with the screen, and
 * several interface callbacks are no-ops that do nothing or return false.
 */
@StabilityInferred(parameters = 0)
public class ArticleActionListener() : IArticleActionListener {

    /**
     * Source of the topic looked up when a publisher is clicked in q0.
     */
    lateinit var topicPrefsDataRepository: TopicPrefsDataRepository

    /**
     * Used only to send the metric event for items reached deep in a stream, from L and i0.
     */
    lateinit var postsInteractor: PostsInteractor

    /**
     * Supplies the videoKitSwipeEnabled flag that o checks before opening video.
     */
    lateinit var yConfigParameters: YConfigParameters

    lateinit var privacyUtils: PrivacyUtils

    /**
     * Receives every toggle event that handleSettingsToggle publishes on its events subject.
     */
    lateinit var settingsEventListener: SettingsEventListener

    lateinit var userPrefs: UserPrefs

    /**
     * Every construction, including one from a Parcel, builds a new article component and fills
     * all lateinit fields from it, so none is read uninitialised after the constructor returns.
     */
    init {
        DoublePlayInjector
            .getInstance()
            .createArticleComponent(ArticleModule())
            .component
            .let {
                topicPrefsDataRepository = DoublePlayComponent.topicPrefsRepository(it)
                postsInteractor = it.postsInteractorProvider.get()
                yConfigParameters = it.yConfigParametersProvider.get()
                it.configFlagsProvider.get()
                privacyUtils = it.privacyUtilsProvider.get()
                settingsEventListener = it.settingsEventListenerProvider.get()
                userPrefs = it.userPrefsProvider.get()
            }
    }

    /**
     * Sends the metric event only from position 50 onward: position 49 sends nothing, while
     * position 50 sends the event for data.uuid.
     */
    override fun L(
        position: Int,
        data: ContentItem,
        context: Context?
    ) {
        if (position >= 50) {
            postsInteractor.sendBonfireMetricEvent(data.uuid)
        }
    }

    /**
     * Named CREATOR so the platform finds it as the Parcelable creator; it also hosts the static
     * related-articles opener.
     */
    companion object CREATOR : Parcelable.Creator<ArticleActionListener> {

        override fun createFromParcel(parcel: Parcel): ArticleActionListener {
            // Consumes the single marker int that writeToParcel writes; the value itself is not
            // needed because the new instance rebuilds its dependencies in init.
            parcel.readInt()
            return ArticleActionListener()
        }

        override fun newArray(size: Int): Array<ArticleActionListener?> {
            return arrayOfNulls(size)
        }

        /**
         * Opens a swipeable pager over the related uuids, starting at position. F0 and b0 call it
         * with the view type they compute from the context.
         */
        @JvmStatic
        fun openRelatedArticles(
            position: Int,
            uuids: List<String>,
            context: Context,
            pl2: Int,
            streamInfo: Map<String, String>?
        ) {
            // Guards the index, so an empty list or a position outside 0 until size returns
            // quietly without opening anything.
            if (position < 0 || uuids.size <= position) {
                return
            }

            // Unlike o and c0, the context itself must be an AppCompatActivity; wrapper contexts
            // are not unwrapped and cause an early return.
            val activity = context as? AppCompatActivity ?: return

            // Every item shows the same localized label, built by inserting the related-articles
            // string into the next-story template.
            val relatedArticleNextStoryName =
                context.getString(
                    R.string.next_story_name,
                    context.getString(R.string.related_articles)
                )

            // Each item points to the following uuid in the list as its next story.
            val swipeItems = ArrayList<ArticleSwipeItem>(uuids.size)
            // For uuids [a, b, c] this yields a with next b, b with next c, and c with no next
            // item. Past the end, getOrNull gives null and orEmpty turns it into an empty string.
            uuids.forEachIndexed { i, uuid ->
                val nextUuid = uuids.getOrNull(i + 1).orEmpty()
                val nextItem = if (nextUuid.isNotEmpty()) ArticleSwipeItem(
                    nextUuid,
                    null,
                    relatedArticleNextStoryName,
                    null
                ) else null
                swipeItems.add(
                    ArticleSwipeItem(
                        uuid,
                        null,
                        relatedArticleNextStoryName,
                        nextItem
                    )
                )
            }
            // The pager opens on position, so position 1 in that example shows b first.
            val swipeConfigProvider = ArticleSwipeConfigProvider(swipeItems, position)
            // Region falls back to 1 when streamInfo is null or has no pl2 entry. The pl2
            // parameter, by contrast, is the article view type passed in by the caller.
            val regionCode = streamInfo?.get("pl2")?.toInt() ?: 1
            val bottomContextType = "related_stories"
            val bottomContextData = ""
            // The false flag and the related_stories context set this path apart from the
            // inline-link path in c0, which passes true and newshome.
            val articleAdsConfigProvider =
                ArticleViewConfigProvider(
                    pl2,
                    false,
                    bottomContextType,
                    bottomContextData,
                    regionCode,
                    "",
                    streamInfo.orEmpty(),
                    ""
                )
            ArticleActivity.ShowArticle(
                activity,
                swipeConfigProvider,
                articleAdsConfigProvider,
                null
            )
        }
    }

    /**
     * k0, G0, v, O0 and J ignore their arguments and do nothing, while H0 and y always answer
     * false.
     */
    override fun k0(context: Context) {}

    override fun G0(
        imageView: ImageView,
        data: ContentItem,
        streamInfo: Map<String, String>?
    ) {
    }

    override fun v(
        titleTextView: TextView?,
        data: ContentItem,
    ) {
    }

    override fun H0(): Boolean? = false
    override fun y(): Boolean? = false

    override fun O0(
        imageView: ImageView?,
        data: ContentItem?,
        streamInfo: Map<String, String>?
    ) {
    }

    override fun J(
        data: ContentItem?,
        context: Context?
    ) {
    }

    /**
     * F0 and b0 differ only in the map type they accept; both derive the view type from the
     * context and delegate.
     */
    override fun F0(
        position: Int,
        uuids: List<String>,
        context: Context,
        ypos: Map<String, String>?
    ) {
        val pl2 = ArticleConfigUtils.getArticleViewType(context)
        openRelatedArticles(position, uuids, context, pl2, ypos)
    }

    override fun b0(
        position: Int,
        uuids: List<String>,
        context: Context,
        ypos: HashMap<String, String>?
    ) {
        val pl2 = ArticleConfigUtils.getArticleViewType(context)
        openRelatedArticles(position, uuids, context, pl2, ypos)
    }

    /**
     * Returns false when video swipe is disabled, the item is not a video, or it has no origin,
     * leaving the tap to the caller.
     */
    override fun o(
        data: ContentItem,
        context: Context,
        playerView: PlayerView?
    ): Boolean {
        if (!yConfigParameters.videoKitSwipeEnabled ||
            data.type != ArticleType.VIDEO) {
            return false
        }
        val origin = data.origin ?: return false
        (ContextUtils.contextChain(context)
            .firstOrNull { it is AppCompatActivity } as? AppCompatActivity)?.let {
            // Fresh player and ads configs are built on every call.
            val videoKitConfig: VideoKitConfig = VideoKitConfigFactory.createConfig()
            val videoKitAdsConfig: VideoKitAdsConfig = VideoKitConfigFactory.createAdsConfig()
            // The player view and its id are passed through when present, and both are null
            // otherwise.
            VideoKit.b(
                it,
                origin,
                playerView?.getPlayerId(),
                playerView,
                videoKitConfig,
                videoKitAdsConfig
            )
        }
        // Returns true once the checks pass, even when no AppCompatActivity is found in the
        // context chain and nothing is launched.
        return true
    }

    override fun q0(
        actionType: ActionType,
        data: ContentItem,
        context: Context
    ): Boolean {
        // Only publisher clicks are handled; every other action type returns false.
        when (actionType) {
            ActionType.PUBLISHER_CLICK -> {
                // The topic lookup runs on the io scheduler, and its result is delivered on the
                // main thread to the success consumer, with errors going to the error consumer. A
                // null source skips the lookup but still returns true.
                data.source?.let { source ->
                    topicPrefsDataRepository.findTopic(source)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            PublisherSuccessConsumer(
                                context
                            ),
                            PublisherErrorConsumer(this)
                        )
                }
                return true
            }
            else -> return false
        }
    }

    /**
     * Builds a privacy configuration from the context and the signed-in account, then passes it
     * together with q_2.d() to v_2.a.
     */
    override fun j(context: Context) {
        val privacyCallback =
            PrivacyCallback(
                context, privacyUtils
            )
        // Stays null when there is no current account; config.d and config.b then keep whatever
        // t_2.a_2 gave them.
        val phoenixAccount = CurrentAccount.get(context)?.let {
            (e2_2.n(context) as e2_2).c(it)
        }
        val config = t_2.a_2(context)
        config.a = privacyCallback
        phoenixAccount?.let {
            config.d = it
            val accountName = it.d()
            // config.b is set only for a non-blank account name, so a null or blank name leaves it
            // unchanged.
            if (!accountName.isNullOrBlank()) {
                config.b = it.d()!!
            }
        }
        val privacyConfig = t_2(config)
        val privacyManager = q_2.d()
        v_2.a(p_2(privacyManager, privacyConfig))
    }

    /**
     * Dispatches first on module type, then on event type; any other combination falls through and
     * does nothing.
     */
    override fun c(moduleEvent: ModuleEvent) {
        when (moduleEvent.moduleType) {
            "MODULE_TYPE_SETTINGS" -> {
                when (moduleEvent.eventType) {
                    "settingsModuleHeaderCTAEvent" -> {
                        // Walks the context chain to the first AppCompatActivity, which hosts the
                        // push notification settings screen.
                        val activity = ContextUtils.contextChain(moduleEvent.context)
                            .firstOrNull { it is AppCompatActivity } as? AppCompatActivity
                        activity!!.startActivity(
                            Intent(activity, PushNotificationSettingsActivity::class.java)
                        )
                        return
                    }
                    "settingsModuleItemCTAEvent" -> {
                        // A payload of any other type makes settingsItemData null, so both the
                        // origin lookup and the toggle are skipped.
                        val settingsItemData = moduleEvent.payload as? SettingsItemData
                        val origin = settingsItemData?.let {
                            settingsItemData.extras["notification_settings_toggle_origin_key"]
                        }
                        settingsItemData?.let {
                            handleSettingsToggle(
                                it.id,
                                it.enabled,
                                origin,
                                moduleEvent
                            )
                        }
                        return
                    }
                }
            }
            "MODULE_TYPE_NOTIFICATION" -> {
                when (moduleEvent.eventType) {
                    "notificationUpsellModuleButtonCtaEvent" -> {
                        // Mirrors the settings-item branch, but reads the upsell button and its
                        // own extras key.
                        val notificationUpsell = moduleEvent.payload as? NotificationUpsell.Button
                        val origin = notificationUpsell?.let {
                            notificationUpsell.extras["notification_upsell_toggle_origin_key"]
                        }
                        notificationUpsell?.let {
                            handleSettingsToggle(
                                it.id,
                                it.enabled,
                                origin,
                                moduleEvent
                            )
                        }
                        return
                    }
                }
            }
        }
    }

    /**
     * Records the toggle on the hosting ArticleActivity and publishes it. If the event's context
     * is not an ArticleActivity, nothing happens at all, not even the publish.
     */
    fun handleSettingsToggle(ymId: String, on: Boolean, origin: Any?, moduleEvent: ModuleEvent) {
        // A null origin becomes the text "null" through toString. The copy stored on the activity
        // adds a fourth argument that is true on phones and false on tablets.
        val toggleEvent = ToggleEvent(
            origin.toString(),
            ymId,
            on
        )
        (moduleEvent.context as? ArticleActivity)?.let { activity ->
            activity.settingsToggle = ToggleEvent(
                toggleEvent.originArticleUuid,
                toggleEvent.tag,
                toggleEvent.on,
                !DeviceUtils.isTablet(activity)
            )
            // On tablets the activity updates its notification settings directly. On phones the
            // swipe content fragment is handled instead and the enable-notifications dialog may be
            // offered.
            if (DeviceUtils.isTablet(activity)) {
                activity.updateNotificationSettings(toggleEvent.tag, toggleEvent.on)
            } else {
                val contentFragment = activity.contentFragment
                contentFragment?.let {
                    // l is left true when the fragment is not visible; only a visible fragment has
                    // it reset and q0 called at once.
                    it.l = true
                    if (it.isVisible) {
                        it.l = false
                        ArticleContentSwipePagerFragment.q0(it)
                    }
                }

                // The dialog is offered only when notifications are disabled on the device.
                if (!NotificationPermissions.isEnabled(activity)) {
                    val fragmentManager = activity.supportFragmentManager
                    // Looking up the tag first keeps a second dialog from being shown while one is
                    // already attached.
                    fragmentManager.findFragmentByTag("EnableNotificationsDialogFragment")
                        .let { fragment ->
                            if (null == fragment) {
                                EnableNotificationsDialogFragment().also {
                                    it.show(
                                        fragmentManager,
                                        "EnableNotificationsDialogFragment"
                                    )
                                }
                            }
                        }
                }
            }

            // Emits the three-argument event, only after the activity state has been updated.
            settingsEventListener.events.onNext(toggleEvent)
        }
    }

    override fun i0(
        position: Int,
        data: ContentItem,
        context: Context
    ) {
        // Uses the same position threshold of 50 as L.
        if (position >= 50) {
            postsInteractor.sendBonfireMetricEvent(data.uuid)
        }
    }

    /**
     * Article links open inside ArticleActivity as a single-item pager, and every other link goes
     * to UrlHandler. Both branches return true.
     */
    override fun c0(link: String, context: Context, ypos: Map<String, String>?): Boolean? {
        if (ArticleUrlUtils.isArticleUrl(link)) {
            // Region defaults to 1 when ypos or its pl2 entry is missing.
            val regionCode = ypos?.get("pl2")?.toInt() ?: 1
            val pl2 = ArticleConfigUtils.getArticleViewType(context)

            (ContextUtils.contextChain(context)
                .firstOrNull { it is AppCompatActivity } as? AppCompatActivity)?.let {
                // Builds one swipe item from the url alone and shows it at index 0.
                val swipeConfigProvider =
                    ArticleSwipeConfigProvider(
                        listOf(ArticleSwipeItem(url = link)),
                        0
                    )
                // Passes true, the newshome context and the embed_article_links string. The
                // remaining arguments used by the related-articles path are not passed here.
                val articleViewConfigProvider =
                    ArticleViewConfigProvider(
                        pl2,
                        true,
                        "newshome",
                        "",
                        regionCode,
                        "embed_article_links"
                    )
                ArticleActivity.ShowArticle(
                    it,
                    swipeConfigProvider,
                    articleViewConfigProvider,
                    null
                )
            }
        } else {
            // Non-article links go to UrlHandler without looking for a host activity.
            UrlHandler.openUrl(context, link)
        }
        return true
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes only a marker int. createFromParcel must read exactly this one int to keep the
        // parcel in step.
        dest.writeInt(1)
    }

}
