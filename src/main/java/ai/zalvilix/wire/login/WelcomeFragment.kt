/*
 * Welcome step of onboarding that offers sign-in choices and moves on once sign-in completes.
 * onCreate builds the sign-in delegate with a completion callback and logs a step-shown event, and
 * onDestroy releases that delegate. The Compose content reports the screen as shown once. It then
 * passes a busy flag and click handlers to a shared UI function, and two of those handlers start
 * the delegate's sign-in in a composition-scoped coroutine. openMainScreen tells LoginActivity
 * that login finished, then either pushes a resolved fragment on a cleared back stack or starts
 * MainNavigationActivity and finishes.
 */
package ai.zalvilix.wire.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import build.BuildFlags
import com.yahoo.doubleplay.stream.presentation.view.activity.MainNavigationActivity
import events.EventParams
import javax.inject.Inject
import kotlinx.coroutines.launch
import loginflow.ConsentParams
import loginflow.FeatureStore
import loginflow.SignInClientDelegate
import loginflow.SignInState
import loginflow.WelcomeAnalytics
import nav.NavControllerProvider
import navutil.clearBackStack
import navutil.pushFragment
import nux.OnboardingStep
import routing.LoginNavigator
import session.UserSessionProvider
import views.findHostView

class WelcomeFragment : Hilt_WelcomeFragment() {
    /**
     * This field is not injected but assigned in onCreate, so it must not be read before onCreate
     * runs.
     */
    lateinit var yahooSignInClientDelegate: SignInClientDelegate
    @Inject lateinit var analytics: WelcomeAnalytics
    @Inject lateinit var navigator: LoginNavigator
    @Inject lateinit var signInState: SignInState
    @Inject lateinit var preferences: FeatureStore

    /**
     * Compose state, so writing it recomposes Content, which shows the screen as busy while this
     * flag or the delegate's isSigningIn is true.
     */
    private val loading = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context = requireContext()
        // The callback opens the main screen before it clears loading, so the busy state lasts
        // until navigation has started.
        yahooSignInClientDelegate = SignInClientDelegate(this, context) {
            openMainScreen()
            setLoading(false)
        }

        val step = OnboardingStep.SPLASH
        // Logged once per fragment creation, with the SPLASH step merged with consent params built
        // from null.
        com.bumptech.glide.d_2.d0(
            null,
            "nux_step_shown",
            EventParams.merge("step" to step.log(), ConsentParams.create(null)),
        )
    }

    override fun onDestroy() {
        // Released before super.onDestroy, and the delegate was created in onCreate, so it is
        // always initialised here.
        yahooSignInClientDelegate.release()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent { this@WelcomeFragment.Content() }
        }
    }

    @Composable
    private fun Content() {
        val scope = rememberCoroutineScope()
        // Keyed on Unit, so the shown event fires once each time Content enters composition, not
        // on every recomposition.
        LaunchedEffect(Unit) {
            analytics.onWelcomeShown()
        }

        com.bumptech.glide.d_2.a0(
            yahooSignInClientDelegate.isSigningIn.value || loading.value,
            { navigator.openSignIn() },
            { navigator.openEmailSignIn() },
            {
                // Loading is set before the coroutine starts so the busy state appears at once,
                // and the delegate's completion callback clears it.
                setLoading(true)
                scope.launch { yahooSignInClientDelegate.signIn(requireActivity(), true) }
            },
            {
                // Same as the handler above except that signIn receives false instead of true.
                setLoading(true)
                scope.launch { yahooSignInClientDelegate.signIn(requireActivity(), false) }
            },
            // Debug builds can skip sign-in
            if (BuildFlags.debug) { { openMainScreen() } } else null,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hides the host view after this fragment's view has been created.
        viewLifecycleOwner.lifecycleScope.launch {
            hideHostView()
        }
    }

    private fun setLoading(loading: Boolean) {
        this.loading.value = loading
    }

    fun openMainScreen() {
        (activity as? LoginActivity)?.onLoginFinished()

        // Unlike OnboardingLoadingFragment.openStartScreen, this passes null to resolve instead of
        // the onboarding flag.
        val fragment = com.bumptech.glide.c_2.z0(UserSessionProvider.get(this))
            .resolve(null)

        if (fragment != null) {
            NavControllerProvider.get(this).clearBackStack()
            NavControllerProvider.get(this).pushFragment(fragment)
        } else {
            // With no resolved fragment, the main activity is started and this one finishes; this
            // step is skipped when the fragment is detached.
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
