package androidx.compose.foundation.lazy.layout

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * A class in its shrunk package: the ads SDK's Firebase Remote Config
 * wrapper. It starts a fetch and activate at once; on success the deferred action
 * `androidx.savedstate.f` kind 15 sets [b] (activated), reads the two configs and tells each
 * listener of [e_2] (`ConfigUpdateListener`s, such as `RemoteConfigProvider`). [a] holds the custom
 * signals that the configs are read for.
 */
class FirebaseConfigWrapper(context: Context, @JvmField val a: Set<*>) {
    @JvmField
    var b: Boolean = false

    @JvmField
    val e_2: Any = ArrayList<Any>()

    private val remoteConfig = FirebaseRemoteConfig.getInstance()

    init {
        remoteConfig.fetchAndActivate().addOnSuccessListener { androidx.savedstate.f(this, 15).invoke() }
    }

    /** The activated string value of [key] ("" when none). */
    fun y(key: String): String = remoteConfig.getString(key)
}
