package com.quatador.mobile.platform.phoenix.core

/**
 * Turns an account off (kind 0), off the main thread: the app stops using it, and it stops being
 * the current account. [callback] then runs on the main thread.
 */
class ToggleAccountTask(
    private val activity: ManageAccountsActivity,
    private val kind: Int,
    private val account: AccountData,
    private val callback: ToggleAccountCallback
) : Runnable {
    override fun run() {
        if (kind == 0) {
            account.setAttribute("account_active", "false")
            if (account.username == AccountDisplayHelper.getCurrentAccountName(activity)) CurrentAccount.set(activity, null)
        }
        activity.runOnUiThread(callback)
    }
}
