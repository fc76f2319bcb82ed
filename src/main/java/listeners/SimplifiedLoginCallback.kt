package listeners

import ai.zalvilix.wire.common.api.ApiError
import ai.zalvilix.wire.login.LoginActivity
import ai.zalvilix.wire.login.test.SimplifiedLoginForTestsFragment
import ai.zalvilix.wire.models.responses.ConfirmAuthResponse
import ai.zalvilix.wire.ui.util.ToastUtils
import android.widget.Toast
import com.bumptech.glide.CurrentUserSession
import com.yahoo.mobile.client.android.yahoo.R
import ai.zalvilix.wire.common.session.UserSession

/**
 * The answer to [fragment]'s phone sign-in: [kind] 0 takes a confirmed sign-in (the user's token
 * is stored and the host is told that sign-in is done), [kind] 1 a failed one (its message shows).
 */
class SimplifiedLoginCallback(
    private val fragment: SimplifiedLoginForTestsFragment,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                val response = result as ConfirmAuthResponse
                CurrentUserSession.y().preferences().edit().putString(UserSession.TOKEN_KEY, response.token).apply()
                (fragment.activity as? LoginActivity)?.onLoginFinished()
            }
            else -> {
                val message = (result as ApiError).data?.message ?: fragment.getString(R.string.generic_error_message)
                ToastUtils.showMessage(Toast.LENGTH_LONG, fragment, message)
            }
        }
    }
}
