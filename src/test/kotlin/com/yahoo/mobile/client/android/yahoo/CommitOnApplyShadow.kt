package com.yahoo.mobile.client.android.yahoo

import android.content.SharedPreferences
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/**
 * Tests only (named in robolectric.properties): a preferences editor's `apply()` writes as `commit()` does, on the
 * calling thread. Robolectric's own `apply()` queues the write and waits for it; its reset between tests drops queued
 * writes, so an `apply()` that a background thread (the A-cookie provider's, holding its lock) made as a test ended
 * waited for ever, and every later test that needed that lock hung.
 */
@Implements(className = "android.app.SharedPreferencesImpl\$EditorImpl", isInAndroidSdk = false)
class CommitOnApplyShadow {
    @RealObject
    private lateinit var editor: SharedPreferences.Editor

    @Implementation
    protected fun apply() {
        editor.commit()
    }
}
