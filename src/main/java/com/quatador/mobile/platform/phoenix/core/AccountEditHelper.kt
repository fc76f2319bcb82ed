package com.quatador.mobile.platform.phoenix.core

/** The edit state of [ManageAccountsActivity]'s rows: [reset] drops every selection for removal. */
class AccountEditHelper(private val activity: ManageAccountsActivity) {
    fun reset() {
        val adapter = activity.adapter ?: return
        if (adapter.selectionTracker.isEmpty()) return
        adapter.selectionTracker.clear()
        adapter.notifyDataSetChanged()
    }
}
