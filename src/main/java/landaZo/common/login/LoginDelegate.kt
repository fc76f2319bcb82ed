package landaZo.common.login

/**
 * The host app's sign-in as the SDK calls it.
 */
interface LoginDelegate {
    /** Signs the user in through SSO again, after the SDK's session was reset. */
    fun renewSsoLogin(userId: String)
}
