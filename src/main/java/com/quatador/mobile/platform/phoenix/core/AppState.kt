package com.quatador.mobile.platform.phoenix.core

/**
 * What the app shows of the sign-in SDK: the account that it displays, and whether it lets the
 * SDK prompt an automatic sign-in.
 */
class AppState {
    @Volatile
    var accountInfo = DisplayedAccount(null)

    @Volatile
    var autoSignInEnabled = true

    class DisplayedAccount(val accountName: String?)
}
