package com.quatador.mobile.platform.phoenix.core

/** Shows a failed sign-in's message (or the generic one) on the sign-in screen; dismissing it ends the screen. */
class SignInErrorTask(
    private val activity: AuthActivity,
    private val exception: SignInException?,
    private val dismissCallback: AuthActivity.DismissCallback
) : Runnable {
    override fun run() {
        val message = exception?.errorMsg?.takeIf { it.isNotEmpty() }
            ?: activity.getString(R.string.phoenix_try_again_error)
        AuthActivity.showDialog(activity, message, dismissCallback)
    }
}
