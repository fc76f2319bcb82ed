package com.quatador.mobile.platform.phoenix.core

/** An account was turned on (its tokens renewed): it counts as added, and its delight screen may show. */
class ToggleRunnable(private val activity: ManageAccountsActivity, private val account: Account) : Runnable {
    override fun run() {
        val data = account as AccountData
        data.setAttribute("account_active", null)
        activity.dismissProgress()
        activity.removedAccounts.remove(data.username)
        if (!activity.addedAccounts.contains(data.username)) activity.addedAccounts.add(data.username)
        activity.refreshAccounts()
        activity.showDelight(data)
    }
}
