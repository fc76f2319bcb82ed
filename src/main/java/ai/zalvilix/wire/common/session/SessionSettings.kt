package ai.zalvilix.wire.common.session

import ai.zalvilix.wire.common.api.ApiClient
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import storage.Storage
import java.lang.reflect.Type

/** The user's settings, each a JSON value in the session's preferences, read and written on the storage thread. */
class SessionSettings(private val preferences: SharedPreferences) {
    private val main = Handler(Looper.getMainLooper())

    /** Reads [key] as [type] and hands it to [onSuccess] on the main thread; a setting never written is not handed on. */
    fun <T> getAsync(key: String, type: Type, onSuccess: (T) -> Unit) {
        Storage.executor.execute {
            val json = preferences.getString(key, null) ?: return@execute
            val value = ApiClient.moshi.adapter<T>(type).fromJson(json) ?: return@execute
            main.post { onSuccess(value) }
        }
    }

    /** Writes [value] as [type] under [key], as it stands now. */
    fun putAsync(key: String, value: Any, type: Type) {
        val json = ApiClient.moshi.adapter<Any>(type).toJson(value)
        Storage.executor.execute { preferences.edit().putString(key, json).apply() }
    }
}
