package reporting

import com.yahoo.mobile.client.share.crashmanager.YCrashManager

/** Sets the keys that the crash manager's reports carry. */
class CrashReporter private constructor() {
    fun setCustomKey(key: String, value: String) = YCrashManager.setTag(key, value)

    companion object {
        private val instance = CrashReporter()

        @JvmStatic
        fun getInstance(): CrashReporter = instance
    }
}
