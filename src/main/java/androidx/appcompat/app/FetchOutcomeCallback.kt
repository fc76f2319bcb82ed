package androidx.appcompat.app

import com.yahoo.android.yconfig.ConfigError
import com.yahoo.android.yconfig.internal.ConfigManagerImpl

/**
 * The remote config's fetch outcome callback, which the shrinker placed in this package (kind 13):
 * the fetch states hand the error or the success of a fetch to the manager that started it.
 */
class FetchOutcomeCallback(@JvmField val c_2: Any, @JvmField val b: Boolean, @JvmField val kind: Int) {
    fun k(error: ConfigError) {
        (c_2 as ConfigManagerImpl).onFetchError(error, b)
    }

    fun m() {
        (c_2 as ConfigManagerImpl).onFetchSuccess(b)
    }
}
