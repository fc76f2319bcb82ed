package com.quatador.mobile.platform.phoenix.core

/** The sign-in SDK's account manager as the app sees it. */
interface IAccountManager {
    /** The accounts of the store, one a user name. */
    val accounts: List<AccountData>

    companion object {
        /** The notification channel of the accounts' notifications (sign-in requests). */
        const val NotificationChannelId = "phoenix_account_notification"
    }
}
