package com.quatador.mobile.platform.phoenix.core

/** An account was turned off: it counts as removed in the screen's result, then the rows redraw. */
class ToggleAccountCallback(
    private val activity: ManageAccountsActivity,
    private val account: AccountData,
    private val onComplete: Runnable
) : Runnable {
    override fun run() {
        activity.dismissProgress()
        activity.addedAccounts.remove(account.username)
        if (!activity.removedAccounts.contains(account.username)) activity.removedAccounts.add(account.username)
        onComplete.run()
    }
}
