package androidx.media3.ui

import com.yahoo.android.yconfig.internal.ConfigManagerImpl
import com.yahoo.android.yconfig.internal.data.ConfigDataStore

/**
 * The remote config's reset task, which the shrinker placed in this package (kind 4): the
 * manager's cached config is cleared, and a hard reset also deletes every cache file of the app.
 */
class ConfigResetTask(private val manager: Any, private val hardReset: Boolean, private val kind: Int) : Runnable {
    override fun run() {
        (manager as ConfigManagerImpl).clear()
        if (hardReset) {
            ConfigDataStore.deleteStaleCacheFiles()
        }
    }
}
