package com.quatador.mobile.platform.phoenix.core

/**
 * The switcher's order of accounts: the current account first (the adapter binds its collapsed
 * active row to the first account), the others in the SDK's account order. [kind] 0 is this order.
 */
class AccountSwitcherComparator(private val adapter: AccountSwitcherAdapter, private val kind: Int) : Comparator<Account> {
    private val current: String? = adapter.appContext?.let { CurrentAccount.get(it) }

    override fun compare(a: Account, b: Account): Int {
        val aCurrent = a.username.equals(current, ignoreCase = true)
        val bCurrent = b.username.equals(current, ignoreCase = true)
        return when {
            aCurrent != bCurrent -> if (aCurrent) -1 else 1
            else -> a.displayOrder.compareTo(b.displayOrder)
        }
    }
}
