/*
 * Shows a spinner while it picks the first onboarding screen and makes that screen the only entry
 * in the navigation stack. When the view is created, a coroutine tied to the view lifecycle runs
 * showOnboarding. That method records the onboarding variant as a crash-report key, builds either
 * the interests picker with new-user arguments or the welcome screen, and wraps it in a tab host.
 * Navigation runs on the main dispatcher, and if building or pushing the tab host throws, the
 * exception is logged and the bare start screen is pushed instead.
 */
package ai.zalvilix.wire.login

import ai.zalvilix.wire.common.fragment.WireFragment
import ai.zalvilix.wire.common.navigation.TabHostFragment
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.lifecycleScope
import com.yahoo.doubleplay.stream.presentation.view.activity.MainNavigationActivity
import featureflags.isOnboardingV2Enabled
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.RemoteLogging
import loginflow.FeatureStore
import nav.NavControllerProvider
import navutil.clearBackStack
import navutil.pushFragment
import news.NewsFeatureFlags
import reporting.CrashReporter
import session.UserSessionProvider
import views.findHostView

class OnboardingLoadingFragment : Hilt_OnboardingLoadingFragment() {
    @Inject lateinit var remoteLogging: RemoteLogging
    @Inject lateinit var featureStore: FeatureStore
    @Inject lateinit var newsFeatureFlags: NewsFeatureFlags

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view's lifecycle owner is destroyed, so the
            // spinner does not outlive the fragment view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { CircularProgressIndicator() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view lifecycle scope cancels the navigation if the view is destroyed before
        // showOnboarding finishes.
        viewLifecycleOwner.lifecycleScope.launch {
            showOnboarding()
        }
    }

    suspend fun showOnboarding() {
        CrashReporter.getInstance().setCustomKey(
            "flowSrc",
            if (newsFeatureFlags.isOnboardingV2Enabled()) "onboarding_v2" else "onboarding_v1",
        )

        // With the flag on, the picker gets three arguments marking it as new-user onboarding with
        // log source "nux"; with it off, the plain welcome screen starts with no arguments.
        val startFragment: WireFragment = if (newsFeatureFlags.isOnboardingV2Enabled()) {
            val args = Bundle(3).apply {
                putBoolean("in_nux", true)
                putString("log_source", "nux")
                putBoolean("arg_for_new_user", true)
            }
            NuxInterestsPickerFragment().apply { arguments = args }
        } else {
            WelcomeFragment()
        }

        // The tab host is built inside the try, so a failure while building it also falls back to
        // pushing startFragment alone.
        try {
            val tabHost = TabHostFragment(startFragment)
            withContext(Dispatchers.Main) {
                // The back stack is cleared first so the new screen becomes the only entry and
                // Back cannot return to this spinner.
                NavControllerProvider.get(this@OnboardingLoadingFragment).clearBackStack()
                NavControllerProvider.get(this@OnboardingLoadingFragment).pushFragment(tabHost)
            }
        } catch (e: Exception) {
            remoteLogging.logException(e)
            // Without the tab host, open the start screen on its own
            withContext(Dispatchers.Main) {
                NavControllerProvider.get(this@OnboardingLoadingFragment).clearBackStack()
                NavControllerProvider.get(this@OnboardingLoadingFragment).pushFragment(startFragment)
            }
        }
    }

    /**
     * Notifies LoginActivity, if that is the host, that login finished, then resolves a follow-up
     * fragment using the onboarding flag and pushes it on a cleared back stack.
     */
    suspend fun openStartScreen() {
        (activity as? LoginActivity)?.onLoginFinished()

        val fragment = com.bumptech.glide.c_2.z0(UserSessionProvider.get(this))
            .resolve(newsFeatureFlags.isOnboardingV2Enabled())

        if (fragment != null) {
            NavControllerProvider.get(this).clearBackStack()
            NavControllerProvider.get(this).pushFragment(fragment)
        } else {
            // When resolve returns null, the main activity is started and this one finishes; a
            // detached fragment has a null activity, so nothing happens.
            activity?.let {
                it.startActivity(Intent(activity, MainNavigationActivity::class.java))
                it.finish()
            }
        }
    }

    /**
     * Hides the view returned by findHostView for this fragment, if there is one.
     */
    override fun hideHostView() {
        findHostView(this)?.visibility = View.GONE
    }
}
