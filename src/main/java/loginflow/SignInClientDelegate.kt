package loginflow

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment

/**
 * Signs a user in through the account sign-in service and calls [onSignedIn] once signed in.
 * That service is not part of this program: it gives no account, so a
 * sign-in ends without one and [onSignedIn] does not run.
 */
class SignInClientDelegate(
    private var fragment: Fragment?,
    private val context: Context,
    @Suppress("unused") private val onSignedIn: () -> Unit,
) {
    private val signingIn = mutableStateOf(false)

    /** Whether a sign-in is under way. */
    val isSigningIn: State<Boolean> get() = signingIn

    /** Signs in from [activity]; [newAccount] asks the service for a new account. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun signIn(activity: Activity, newAccount: Boolean) {
        signingIn.value = true
        // The account sign-in service gives no account here, so the sign-in ends unsigned.
        signingIn.value = false
    }

    /** Drops the screen that the delegate signs in for. */
    fun release() {
        fragment = null
    }
}
