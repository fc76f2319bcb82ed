package ai.zalvilix.wire.common.session

import ai.zalvilix.wire.common.session.cache.ModelHolder
import ai.zalvilix.wire.logging.EventLogger
import ai.zalvilix.wire.models.User
import ai.zalvilix.wire.models.responses.InviteLinkCreateResponse
import ai.zalvilix.wire.models.responses.ProfileResponse
import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.android.installreferrer.api.ReferrerDetails
import experiments.Experiments
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.UUID

/**
 * The session of the app's user: signed out until a sign-in stores its data, with the user's
 * preferences kept on the device.
 */
class UserSession(private val context: Context) {
    /** What the session holds in memory for its screens. */
    val store = SessionStore()

    /** The models that the session has loaded. */
    val dataContainer = DataContainer()

    /** The models that the session keeps for its screens: threads, users, unseen counts and emojis. */
    val models = ModelHolder(java.io.File(context.cacheDir, "wire_models.json"))

    /** The session's cached models, as the screens that read them from the data store name them. */
    val dataStore: ModelHolder get() = models

    /** The user's cached models, as [models]. */
    val userData: ModelHolder get() = models

    /** The session's models, as the screens that reach them through the API's name do. */
    val api: ModelHolder get() = models

    /** Keeps what the app counts towards asking for a review: the articles the user read. */
    val reviewPromptManager = ReviewPromptManager(context.getSharedPreferences("ai.zalvilix.wire.REVIEW_PROMPT", Context.MODE_PRIVATE))

    private val objects = HashMap<Class<*>, Any>()

    /** The session's one [type], made with its no-argument constructor the first time it is asked for. */
    fun <T : Any> findOrCreate(type: Class<T>): T = type.cast(objects.getOrPut(type) { type.getDeclaredConstructor().newInstance() })

    /** The logger of the social feed's analytics events. */
    fun eventLogger(): EventLogger = EventLogger.shared

    /** The user's settings. */
    fun settings(): SessionSettings = SessionSettings(preferences())

    fun preferences(): SharedPreferences = context.getSharedPreferences("ai.zalvilix.wire.AUTH_PREFERENCES", Context.MODE_PRIVATE)

    val preferences: SharedPreferences get() = preferences()

    /** The social feed's token of the signed-in user, null when signed out. */
    val authToken: String? get() = preferences().getString(TOKEN_KEY, null)

    /** Where the app's install came from, once the install referrer has told it; null until then. */
    val referrerDetails: StateFlow<ReferrerDetails?> = MutableStateFlow(null)

    /** The app's id for this device, made on first use and kept with the preferences. */
    val deviceId: String
        get() = preferences().getString(DEVICE_ID_KEY, null)
            ?: UUID.randomUUID().toString().also { preferences().edit().putString(DEVICE_ID_KEY, it).apply() }

    /** Keeps the signed-in user's profile that the API answered with. */
    fun updateProfile(response: Any?) {
        store.setProfile(response as ProfileResponse)
    }

    /** The signed-in user, as the profile that the API last answered gives it; no id until then. */
    val currentUser: User get() = store.state.value.profile?.user ?: User()

    /** What the app keeps of the signed-in user on the device: the invite link. */
    val userInfo: UserInfo get() = UserInfo(preferences().getString(INVITE_LINK_KEY, null))

    /** Keeps the invite link that the API made for the user. */
    fun updateInviteLink(response: Any?) {
        preferences().edit().putString(INVITE_LINK_KEY, (response as InviteLinkCreateResponse).link).apply()
    }

    /** The invite link of the signed-in user, null until the API made one. */
    class UserInfo(val inviteLink: String?)

    /** What the session keeps on the device, under the app's files. */
    val storage = SessionStorage(java.io.File(context.filesDir, "session_storage"))

    /** The timeline feed's tabs that the session holds. */
    var feedTabs: List<ai.zalvilix.wire.feed.splitnav.TimelineFeedTab> by mutableStateOf(emptyList())

    /** The user's posts that the session holds, by id. */
    val userContent = UserContentCache()

    /** The session's cached posts, as [userContent]. */
    val cache: UserContentCache get() = userContent

    /** The post ideas that the session holds, by id. */
    val challenges = ChallengeCache()

    /** The user's account: the experiments that it can be in. */
    val account = Account()

    class Account {
        val experiments = Experiments()
    }

    /** Drops the signed-in user's token. */
    fun signOut() {
        preferences().edit().remove(TOKEN_KEY).apply()
    }

    companion object {
        const val TOKEN_KEY = "auth_token"
        const val DEVICE_ID_KEY = "device_id"
        const val INVITE_LINK_KEY = "invite_link"
    }
}

/** The user's posts that a session holds: [posts] by id. */
class UserContentCache {
    val userPosts = ai.zalvilix.wire.common.session.cache.ModelStore<ai.zalvilix.wire.models.UserContentPost>()

    val posts get() = userPosts.items

    fun cachedPost(id: String): ai.zalvilix.wire.models.UserContentPost? = posts[id]
}

/** The post ideas that a session holds: [challenges] by id. */
class ChallengeCache {
    val challenges = androidx.compose.runtime.mutableStateMapOf<String, ai.zalvilix.wire.models.PostChallenge>()

    fun cached(id: String): ai.zalvilix.wire.models.PostChallenge? = challenges[id]
}
