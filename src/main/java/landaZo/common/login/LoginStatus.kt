/*
 * Three sign-in states: logged in, logged out, and a login still pending.
 */
package landaZo.common.login

enum class LoginStatus {
    LOGGEDIN,
    LOGOUT,
    PENDING_LOGIN
}
