package routing

import ai.zalvilix.wire.login.EmailLoginFragment
import ai.zalvilix.wire.login.OpenWebYahooLoginFragment
import nav.FragmentNavController

/** Opens the sign-in screens from the welcome screen. */
class LoginNavigator(private val navController: FragmentNavController) {
    /** Opens the Yahoo sign-in. */
    fun openSignIn() = navController.push(OpenWebYahooLoginFragment())

    /** Opens the e-mail sign-in in a sheet. */
    fun openEmailSignIn() = navController.showSheet(EmailLoginFragment())
}
