/*
 * Builds analytics events for conversation, login, launcher and main-page actions, sends some of
 * them to the analytics repository, and passes every built event to an optional listener. Each
 * event starts with shared fields: source, item type, locale, site domain, user identity, login
 * state, advertising id, A/B split and the shared publisher data. Fields specific to the event
 * type are then copied from the caller's EventData. A READING event with no counted view time is
 * dropped before it reaches either the repository or the listener.
 */
package landaZo.core.domain.usecase

import java.util.Locale
import landaZo.common.analytics.AnalyticsEventType
import landaZo.common.analytics.AnalyticsEventType.*
import landaZo.common.analytics.AnalyticsListener
import landaZo.common.model.Event
import landaZo.core.android.ads.AdProvider
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.appenum.analytics.EngineStatus
import landaZo.core.domain.appenum.analytics.ItemType
import landaZo.core.domain.appenum.analytics.SourceType
import landaZo.core.domain.repository.AnalyticsRepository
import landaZo.core.domain.repository.UserRepository
import landaZo.core.utils.ConversationTimer

/**
 * Holds no per-call state of its own; the only shared state is the companion map commonParams,
 * which every event carries.
 */
internal class SendEventUseCase(
    private val analyticsRepository: AnalyticsRepository,
    private val userRepository: UserRepository,
    private val readingEventHelper: ConversationTimer,
    private val getAbTestGroupUseCase: GetAbTestGroupUseCase,
    private val adProvider: AdProvider,
    private val getConfigUseCase: GetConfigUseCase,
    private val trackEventDelegateUseCase: TrackEventDelegateUseCase
) {

    suspend fun sendEvent(eventType: AnalyticsEventType, eventData: EventData) {
        // A null event ends the call here, so neither the repository nor the listener sees it;
        // this happens only for READING with a zero view count.
        val event = getAnalyticsEvent(eventType, eventData) ?: return

        // Only the types listed below go to the repository. Types that are built but not listed,
        // such as COMMENT_DELETED, REPLIES_SHOWN or LOGIN_PAGE_VIEWED, reach only the listener.
        when (eventType) {
            // analytics events - send to analytics
            COMMENT_READ_MORE_CLICKED,
            COMMENT_READ_LESS_CLICKED,
            COMMENT_REPLY_CLICKED,
            COMMENT_SHARE_CLICKED,
            LOADED,
            VIEWED,
            MAIN_VIEWED,
            MESSAGE_CONTEXT_MENU_CLICKED,
            MESSAGE_CONTEXT_MENU_ITEM_CLICKED,
            USER_PROFILE_CLICKED,
            SORT_BY_OPENED,
            SORT_BY_CLICKED,
            CREATE_MESSAGE_CLICKED,
            POST_MESSAGE_CLICKED,
            LOGIN_CLICKED,
            COMMUNITY_GUIDELINES_CLICKED,
            COMMENT_VOTE_CLICKED,
            READING,
            ENGINE_STATUS,
            UTM_LINK_OPENED,
            USER_MUTE_CLICKED,
            USER_UNMUTE_CLICKED,
            USER_BLOCK_CLICKED,
            USER_UNBLOCK_CLICKED,
            USER_PROFILE_VIEWED,
            USER_FOLLOW_CLICKED,
            USER_UNFOLLOW_CLICKED,
            COMMENT_REPORT_CLICKED,
            COMMENT_MUTE_CLICKED,
            COMMENT_DELETE_CLICKED,
            COMMENT_EDIT_CLICKED,
            COMMENT_HIDE_CLICKED -> {
                analyticsRepository.sendEvent(eventData.postId, event, eventType)
            }

            // other events - not sent to analytics
            else -> {
                // no op
            }
        }
        // Runs for every non-null event, whether or not it was sent to the repository.
        analyticsListener?.onEvent(eventType, event)
    }


    /**
     * Starts from the shared fields and sets the extra fields on that same Event for the given
     * type. Types with no branch of their own fall to else and keep only the shared fields.
     */
    @Suppress("ComplexMethod")
    private suspend fun getAnalyticsEvent(
        eventType: AnalyticsEventType,
        eventData: EventData,
    ): Event? {
        val event = getEventWithCommonParams(eventType, eventData)

        return when (eventType) {
            COMMENT_READ_MORE_CLICKED,
            COMMENT_READ_LESS_CLICKED -> {
                event.messageId = eventData.messageId
                event.relatedMessageId = eventData.relatedMessageId

                event
            }

            LOADED,
            VIEWED,
            MAIN_VIEWED -> {
                event.totalComments = eventData.totalComments

                event
            }

            COMMENT_REPLY_CLICKED,
            COMMENT_SHARE_CLICKED -> {
                event.messageId = eventData.messageId
                event.relatedMessageId = eventData.relatedMessageId

                event
            }

            MESSAGE_CONTEXT_MENU_CLICKED -> {
                event.messageId = eventData.messageId
                event.relatedMessageId = eventData.relatedMessageId
                event.itemId = eventData.itemId
                event.targetType = eventData.targetType

                event
            }

            USER_PROFILE_CLICKED -> {
                // When the clicked profile is the current user's own, the id is replaced by a
                // fixed marker, so the caller can pass the raw id.
                event.targetId = getTargetId(eventData.targetId)

                event
            }

            SORT_BY_OPENED,
            SORT_BY_CLICKED,
            CREATE_MESSAGE_CLICKED -> {
                event.targetType = eventData.targetType

                event
            }

            MESSAGE_CONTEXT_MENU_ITEM_CLICKED -> {
                event.messageId = eventData.messageId
                event.relatedMessageId = eventData.relatedMessageId
                event.itemId = eventData.itemId
                event.targetType = eventData.targetType

                event
            }

            POST_MESSAGE_CLICKED -> {
                event.targetType = eventData.targetType

                event
            }

            COMMUNITY_GUIDELINES_CLICKED -> {
                // A fixed value, not taken from eventData.
                event.segment = "clicked"

                event
            }

            LOGIN_CLICKED -> {
                event.targetType = eventData.targetType

                event
            }

            COMMENT_VOTE_CLICKED -> {
                event.targetType = eventData.targetType
                event.messageId = eventData.messageId
                event.relatedMessageId = eventData.relatedMessageId
                event.itemType = eventData.itemType

                event
            }

            READING -> {
                // Reads the accumulated view time from the timer's storage. Zero counts as no
                // reading, so the null result drops the event.
                val countViewTime = readingEventHelper.viewTimeStorage.getCountViewTime()

                // nothing was read, so there is no event to report
                if (countViewTime == 0L) {
                    null
                } else {
                    event.count = countViewTime

                    event
                }
            }

            ENGINE_STATUS -> {
                // The enum is reduced to its value, and a missing status stays null.
                event.engineStatus = eventData.engineStatus?.value
                event.targetType = eventData.targetType
                event.inView = eventData.inView
                event.engineVendorName = eventData.engineVendorName

                event
            }

            UTM_LINK_OPENED,
            COMMUNITY_GUIDELINES_LINK_CLICKED -> {
                // COMMUNITY_GUIDELINES_LINK_CLICKED gets the URL here but is not in sendEvent's
                // repository list, so only the listener receives it.
                event.targetUrl = eventData.targetUrl

                event
            }

            USER_MUTE_CLICKED,
            USER_UNMUTE_CLICKED,
            USER_BLOCK_CLICKED,
            USER_UNBLOCK_CLICKED,
            USER_PROFILE_VIEWED,
            USER_FOLLOW_CLICKED,
            USER_UNFOLLOW_CLICKED,
            COMMENT_REPORT_CLICKED,
            COMMENT_MUTE_CLICKED,
            COMMENT_DELETE_CLICKED,
            COMMENT_EDIT_CLICKED,
            COMMENT_HIDE_CLICKED -> {
                event.messageId = eventData.messageId
                event.relatedMessageId = eventData.relatedMessageId
                event.userId = eventData.userId

                event
            }
            COMMENT_DELETED -> {
                event.relatedMessageId = eventData.relatedMessageId
                event
            }

            REPLIES_SHOWN -> {
                event.relatedMessageId = eventData.relatedMessageId
                event
            }

            else -> {
                event
            }
        }
    }

    /**
     * Suspends while it reads the cached config, the user repository, the ad id and the A/B
     * groups. These lookups run in sequence on every event.
     */
    private suspend fun getEventWithCommonParams(
        eventType: AnalyticsEventType,
        eventData: EventData,
    ): Event {
        val eventTypeValue = eventType.value
        // This when has no else branch, so it must name every event type. A new AnalyticsEventType
        // has to be put in one of these source groups before the code compiles.
        val source = when (eventType) {
            COMMENT_READ_MORE_CLICKED,
            COMMENT_READ_LESS_CLICKED,
            COMMENT_REPLY_CLICKED,
            COMMENT_SHARE_CLICKED,
            LOADED,
            VIEWED,
            MAIN_VIEWED,
            MESSAGE_CONTEXT_MENU_CLICKED,
            MESSAGE_CONTEXT_MENU_ITEM_CLICKED,
            USER_PROFILE_CLICKED,
            SORT_BY_OPENED,
            SORT_BY_CLICKED,
            CREATE_MESSAGE_CLICKED,
            POST_MESSAGE_CLICKED,
            LOGIN_CLICKED,
            COMMUNITY_GUIDELINES_CLICKED,
            COMMENT_VOTE_CLICKED,
            READING,
            ENGINE_STATUS,
            UTM_LINK_OPENED,
            USER_MUTE_CLICKED,
            USER_UNMUTE_CLICKED,
            USER_BLOCK_CLICKED,
            USER_UNBLOCK_CLICKED,
            USER_PROFILE_VIEWED,
            USER_FOLLOW_CLICKED,
            USER_UNFOLLOW_CLICKED,
            COMMENT_REPORT_CLICKED,
            COMMENT_DELETE_CLICKED,
            COMMENT_EDIT_CLICKED,
            COMMENT_HIDE_CLICKED,
            COMMENT_DELETED,
            REPLIES_SHOWN,
            LOAD_MORE_COMMENTS_CLICKED,
            SHOW_MORE_REPLIES_CLICKED,
            BACK_CLICKED,
            COMMENT_MUTE_CLICKED,
            COMMUNITY_GUIDELINES_LINK_CLICKED,
            MY_PROFILE_CLICKED -> SourceType.CONVERSATION
            LAUNCHER_VIEWED -> SourceType.LAUNCHER
            LOGIN_PAGE_VIEWED,
            LOGIN_PAGE_CLOSED,
            LOGIN_SUCCEEDED,
            LOGIN_FAILED,
            SIGN_UP_CLICKED,
            REGISTRATION_SCREEN_VIEWED, REGISTRATION_SCREEN_CLOSED, REGISTRATION_SCREEN_CLICKED,
            REGISTRATION_SCREEN_SUCCESS, REGISTRATION_SCREEN_FAILURE -> SourceType.LOGIN_PAGE
            MAIN_PAGE_VIEWED,
            MAIN_PAGE_CLOSED,
            MAIN_PAGE_SCROLLED -> SourceType.MAIN_PAGE
        }.source
        // Only main-page and login types get an item type. All others get null here, although
        // COMMENT_VOTE_CLICKED later sets its own itemType from eventData.
        val itemType = when (eventType) {
            MAIN_VIEWED,
            MAIN_PAGE_VIEWED,
            MAIN_PAGE_CLOSED,
            MAIN_PAGE_SCROLLED -> ItemType.MAIN
            LOGIN_CLICKED,
            LOGIN_PAGE_VIEWED,
            LOGIN_PAGE_CLOSED,
            LOGIN_SUCCEEDED,
            LOGIN_FAILED,
            SIGN_UP_CLICKED -> ItemType.LOGIN
            else -> null
        }?.itemType
        // Uses the device's default locale string, e.g. "en_US".
        val language = Locale.getDefault().toString()
        // Uses only the cached config and fetches nothing. An error response or a config without
        // init leaves the domain null.
        val websiteUrl = when (val response = getConfigUseCase.getCachedConfig()) {
            is LandaZoResponse.Success -> response.data.init?.websiteUrl
            is LandaZoResponse.Error -> null
        }
        val userId = userRepository.getUserId()
        // The event's isRegistered flag is the current logged-in state.
        val isPremium = userRepository.isLoggedIn()
        val adId = adProvider.getAdId()
        // Depends on eventData.postId, because A/B groups are looked up per post.
        val splitName = getSplitName(eventData.postId)

        // The companion commonParams map is attached to every event as publisherCustomData.
        return Event(
            type = eventTypeValue,
            source = source,
            itemType = itemType,
            lang = language,
            domain = websiteUrl,
            userId = userId,
            isRegistered = isPremium,
            adsId = adId,
            splitName = splitName,
            publisherCustomData = commonParams
        )
    }

    /**
     * Looks up the A/B groups for the post and keeps only the test named "56". If it is found with
     * group "B", the result is "56:B". If it is missing, the result is an empty string.
     */
    private suspend fun getSplitName(postId: String): String {
        val abTestData = getAbTestGroupUseCase.getAbTestGroups(postId)
            .firstOrNull { it.testName == "56" }
        var splitName = ""
        if (abTestData != null) {
            // splitName is still empty at this point, so the separator is empty and the result
            // holds exactly one test:group pair.
            val separator = if (splitName.isNotEmpty()) "|" else ""
            splitName = "$splitName$separator${abTestData.testName}:${abTestData.group}"
        }
        return splitName
    }

    /**
     * Reads the current user id on each call and compares it with the target. Equal ids give the
     * fixed marker, and any other value, null included, is returned unchanged.
     */
    private suspend fun getTargetId(targetId: String?): String? {
        val userId = userRepository.getUserId()
        // the current user's own profile is reported under a fixed id
        return if (targetId == userId) {
            "my-profile"
        } else {
            targetId
        }
    }

    /**
     * Only postId is required; it routes the repository call and selects the A/B groups. Every
     * other field defaults to null and is copied only by the event types whose branch reads it.
     */
    class EventData(
        val postId: String,
        val messageId: String? = null,
        val relatedMessageId: String? = null,
        val totalComments: Int? = null,
        val itemId: String? = null,
        val targetType: String? = null,
        val targetId: String? = null,
        val targetUrl: String? = null,
        val inView: String? = null,
        val engineVendorName: String? = null,
        val engineStatus: EngineStatus? = null,
        val itemType: String? = null,
        val userId: String? = null,
        val navigationOrigin: String? = null
    )

    /**
     * A getter, so each event reads the listener currently set on the SDK manager. When it is
     * null, the callback is skipped.
     */
    private val analyticsListener: AnalyticsListener?
        get() = trackEventDelegateUseCase.sdkManager.analyticsListener

    companion object {
        /**
         * A single mutable map in the companion object, shared by all instances, and attached to
         * every event built after it is changed.
         */
        var commonParams: HashMap<String, String> = hashMapOf()
    }
}
