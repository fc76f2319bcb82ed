package com.quatador.mobile.shadowfax.messaging.notification

/** Receives a notification that matched a filter. */
fun interface SFXNotificationFilterListener<T> {
    fun onNotificationFiltered(notification: T)
}
