/*
 * Registers a connectivity receiver on the application context in init and feeds its two callbacks
 * into a BehaviorSubject. status replays the latest state to each subscriber and suppresses
 * repeats.
 */
package com.yahoo.doubleplay.common.network

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Whether the device is online: the connectivity broadcasts that its [NetworkConnectivityChangeReceiver]
 * hears, from its registration on, each change once.
 */
class InternetConnectivityManager(context: Context) {
    enum class Status { CONNECTED, DISCONNECTED }

    /**
     * A BehaviorSubject gives a late subscriber the current state at once. It starts empty, so
     * nothing is emitted before the first broadcast.
     */
    private val subject = BehaviorSubject.create<Status>()

    val status: Observable<Status> = subject.distinctUntilChanged()

    init {
        val receiver = NetworkConnectivityChangeReceiver()
        receiver.listener = object : NetworkStateListener {
            override fun onConnected() = subject.onNext(Status.CONNECTED)
            override fun onDisconnected() = subject.onNext(Status.DISCONNECTED)
        }
        // Registered on the application context, so the receiver lives as long as the app rather
        // than the screen that built this object.
        @Suppress("DEPRECATION")
        context.applicationContext.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }
}
