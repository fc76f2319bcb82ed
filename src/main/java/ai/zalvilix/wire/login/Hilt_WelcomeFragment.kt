/*
 * On the first attach, this copies four dependencies from the host activity's component into the
 * WelcomeFragment subclass. Its preferences field gets the component's featureStore.
 */
package ai.zalvilix.wire.login

import ai.zalvilix.wire.application.ActivityComponentImpl
import ai.zalvilix.wire.common.fragment.WireFragment
import android.content.Context
import dagger.hilt.internal.GeneratedComponentManager

/** Base of [WelcomeFragment]: gives it its dependencies from the host's component on attach. */
abstract class Hilt_WelcomeFragment : WireFragment() {
    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The flag is set before the casts. If one throws, a later attach leaves the fields
        // unassigned.
        if (!injected) {
            injected = true
            val component = (requireActivity() as GeneratedComponentManager<*>).generatedComponent() as ActivityComponentImpl
            // Throws ClassCastException unless the subclass is WelcomeFragment.
            val fragment = this as WelcomeFragment
            fragment.analytics = component.welcomeAnalytics()
            fragment.navigator = component.loginNavigator()
            fragment.signInState = component.signInState()
            fragment.preferences = component.featureStore()
        }
    }
}
