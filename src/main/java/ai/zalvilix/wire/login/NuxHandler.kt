package ai.zalvilix.wire.login

import ai.zalvilix.wire.application.ActivityComponentImpl
import ai.zalvilix.wire.common.fragment.WireFragment
import ai.zalvilix.wire.common.session.UserSession
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment
import com.yahoo.doubleplay.stream.presentation.view.activity.MainNavigationActivity
import dagger.hilt.internal.GeneratedComponentManager
import nav.NavControllerProvider
import java.util.Date

/**
 * The onboarding steps that follow sign-in, in order: the birthday, then the contacts upsell.
 * Each step moves on to the next; after the last, onboarding is marked done in the session and
 * the main screen opens.
 */
class NuxHandler(private val session: UserSession) {
    /** The birthday that the birthday step took. */
    val dob = mutableStateOf<Date?>(null)

    private val steps: List<Class<out WireFragment>> =
        listOf(BirthdayPickerFragment::class.java, ContactsNetworkUpsellNuxFragment::class.java)

    /** The first step, or null when onboarding is done. */
    fun nextFragment(): WireFragment? = if (isDone(session)) null else steps.first().getDeclaredConstructor().newInstance()

    /** Opens the step after [fragment]'s, or the main screen after the last. */
    fun navigateFromStep(fragment: Fragment) {
        val next = steps.getOrNull(steps.indexOfFirst { it == fragment.javaClass } + 1)
        if (next != null) {
            NavControllerProvider.get(fragment).push(next.getDeclaredConstructor().newInstance())
        } else {
            session.preferences().edit().putBoolean(DONE_KEY, true).apply()
            val activity = fragment.requireActivity()
            (activity as? LoginActivity)?.onLoginFinished()
            activity.startActivity(Intent(activity, MainNavigationActivity::class.java))
            activity.finish()
        }
    }

    /** The same as [navigateFromStep]. */
    fun navigateToNext(fragment: Fragment) = navigateFromStep(fragment)

    companion object {
        private const val DONE_KEY = "nux_done"

        /** Whether [session]'s user went through onboarding. */
        @JvmStatic
        fun isDone(session: UserSession): Boolean = session.preferences().getBoolean(DONE_KEY, false)
    }
}

/** The onboarding steps of the activity that hosts this screen. */
fun Fragment.nuxHandler(): NuxHandler =
    ((requireActivity() as GeneratedComponentManager<*>).generatedComponent() as ActivityComponentImpl).nuxHandler
