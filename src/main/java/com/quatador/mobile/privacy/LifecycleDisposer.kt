package com.quatador.mobile.privacy

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Lifecycle observer that disposes its callback when the owner is destroyed.
 */
class LifecycleDisposer(val callback: PrivacyBannerView) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        // Disposes once the owner is destroyed so the callback does not outlive it.
        callback.teardown()
    }
}
