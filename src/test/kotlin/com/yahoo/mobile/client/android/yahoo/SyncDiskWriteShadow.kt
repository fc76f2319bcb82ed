package com.yahoo.mobile.client.android.yahoo

import org.robolectric.annotation.ClassName
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/**
 * Tests only (named in robolectric.properties): preferences are written to disk on the calling thread, always. Android
 * queues a write to QueuedWork's thread when another is in flight, and a `commit()` then waits for it; Robolectric's
 * reset between tests drops that queue, so a background thread whose write was queued as a test ended (the privacy
 * SDK's config thread) waited for ever, and later tests that needed that thread failed.
 */
@Implements(className = "android.app.SharedPreferencesImpl", isInAndroidSdk = false)
class SyncDiskWriteShadow {
    @RealObject
    private lateinit var preferences: Any

    @Implementation
    protected fun enqueueDiskWrite(
        @ClassName("android.app.SharedPreferencesImpl\$MemoryCommitResult") result: Any,
        postWriteRunnable: Runnable?,
    ) {
        val type = preferences.javaClass
        fun field(name: String) = type.getDeclaredField(name).apply { isAccessible = true }
        val writeToFile = type.getDeclaredMethod("writeToFile", result.javaClass, Boolean::class.javaPrimitiveType)
            .apply { isAccessible = true }
        synchronized(field("mWritingToDiskLock").get(preferences)!!) { writeToFile.invoke(preferences, result, true) }
        synchronized(field("mLock").get(preferences)!!) {
            field("mDiskWritesInFlight").let { it.setInt(preferences, it.getInt(preferences) - 1) }
        }
        postWriteRunnable?.run()
    }
}
