package com.google.android.gms.ads.internal.util

import android.content.SharedPreferences
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A preference listener in its shrunk package: waits for one key to change, then marks the change,
 * releases the latch and unregisters itself.
 */
class PreferenceKeyChangeListener(
    private val key: String,
    private val changed: AtomicBoolean,
    private val latch: CountDownLatch,
) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(prefs: SharedPreferences, changedKey: String?) {
        if (changedKey == key) {
            changed.set(true)
            latch.countDown()
            prefs.unregisterOnSharedPreferenceChangeListener(this)
        }
    }
}
