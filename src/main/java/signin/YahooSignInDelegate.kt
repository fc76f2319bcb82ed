package signin

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment

/**
 * A screen's Yahoo sign-in in the browser, through [ai.zalvilix.wire.feed.sheet.YahooSignInDelegate]:
 * [register] readies it as the screen is created, [signIn] opens the sign-in page, [onResult] gets
 * the account's tokens or the failure, and [unregister] lets go of it with the screen's view.
 */
class YahooSignInDelegate(
    private val fragment: Fragment,
    private val context: Context,
    @Suppress("unused") private val pageName: String,
    private val onResult: (Result<YahooAuthResult>) -> Unit,
) {
    private var delegate: ai.zalvilix.wire.feed.sheet.YahooSignInDelegate? = null

    /** Whether a sign-in is under way. */
    val isLoading: MutableState<Boolean> get() = delegate?.isLoading ?: mutableStateOf(false)

    fun register() {
        delegate = ai.zalvilix.wire.feed.sheet.YahooSignInDelegate(fragment, context, onResult)
    }

    fun signIn() {
        val delegate = delegate ?: return
        delegate.isLoading.value = true
        delegate.authLauncher.launch(
            delegate.authService.value.getAuthorizationRequestIntent(delegate.authRequest.value, delegate.customTabsIntent.value)
        )
    }

    fun unregister() {
        delegate?.run {
            authLauncher.unregister()
            if (authService.isInitialized()) authService.value.dispose()
        }
        delegate = null
    }
}
