package com.quatador.mobile.platform.phoenix.core

import java.util.concurrent.CopyOnWriteArrayList

/** Tells its listeners when [CurrentAccount] makes another account the current one. */
class AccountChangeNotifier private constructor() {
    /** Who hears of each change, in the order they were added. */
    @JvmField
    val listeners = CopyOnWriteArrayList<(AccountChangedEvent) -> Unit>()

    fun post(event: AccountChangedEvent) {
        for (listener in listeners) listener(event)
    }

    companion object {
        @JvmField
        val instance = AccountChangeNotifier()
    }
}
