// Stand-in for the AR SDK's entry point (the AR engine, ARCore's camera tracking and the renderer
// can't be had here): this host is a device that supports no AR experience, so each fetch or load
// reports that no valid experience was found, and there is nothing to prefetch or launch.
package lib.ar.sdk.api

import android.content.Context
import android.content.Intent
import lib.ar.sdk.core.OfVersion

class ArSdk(private val context: Context, private val listener: ExperienceListener) {
    private val provider = Provider("device")

    fun fetchExperiences(endpoint: String, ofVersion: OfVersion?) {
        listener.onExperiencesFetched(provider, endpoint, false, null)
    }

    fun loadExperienceJson(key: String?, json: String, ofVersion: OfVersion?) {
        listener.onExperiencesFetched(provider, key ?: "", false, null)
    }

    fun prefetch(key: String, userData: Any?) {
        listener.onError(provider, key, UnsupportedOperationException("AR is not supported on this device"), userData)
    }

    fun cancelPrefetch(key: String) {}

    fun createLaunchIntent(key: String, config: String, context: Context): Intent =
        throw UnsupportedOperationException("AR is not supported on this device")
}
