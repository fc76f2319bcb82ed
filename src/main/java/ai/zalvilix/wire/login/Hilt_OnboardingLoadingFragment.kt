/*
 * On the first attach, this copies three dependencies from the host activity's component into the
 * OnboardingLoadingFragment subclass.
 */
package ai.zalvilix.wire.login

import ai.zalvilix.wire.application.ActivityComponentImpl
import ai.zalvilix.wire.common.fragment.WireFragment
import android.content.Context
import dagger.hilt.internal.GeneratedComponentManager

/** Base of [OnboardingLoadingFragment]: gives it its dependencies from the host's component on attach. */
abstract class Hilt_OnboardingLoadingFragment : WireFragment() {
    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The flag is set before the casts. If a cast throws, a later attach skips injection
        // entirely.
        if (!injected) {
            injected = true
            // Throws ClassCastException unless the activity's component is an
            // ActivityComponentImpl, as LoginActivity's is.
            val component = (requireActivity() as GeneratedComponentManager<*>).generatedComponent() as ActivityComponentImpl
            val fragment = this as OnboardingLoadingFragment
            fragment.remoteLogging = component.remoteLogging()
            fragment.featureStore = component.featureStore()
            fragment.newsFeatureFlags = component.newsFeatureFlags()
        }
    }
}
