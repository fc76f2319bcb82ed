package com.yahoo.mobile.client.android.yvideosdk.manager

import java.util.concurrent.CopyOnWriteArraySet

/** The auto-play managers alive in the process: each registers when made and unregisters when destroyed. */
class AutoPlayManagerRegistry {
    private val managers = CopyOnWriteArraySet<AutoPlayManager<*>>()

    fun register(manager: AutoPlayManager<*>) {
        managers.add(manager)
    }

    fun unregister(manager: AutoPlayManager<*>) {
        managers.remove(manager)
    }

    fun getAllAutoPlayManagers(): Set<AutoPlayManager<*>> = managers
}
