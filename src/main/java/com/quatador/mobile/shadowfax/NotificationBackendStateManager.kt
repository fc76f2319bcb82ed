package com.quatador.mobile.shadowfax

import android.net.Uri

/** Holds the state of each notification backend, by endpoint. */
interface NotificationBackendStateManager {
    fun getNotificationBackendState(endpoint: Uri): NotificationBackendState?

    fun updateNotificationBackendState(endpoint: Uri, newState: NotificationBackendState)
}
