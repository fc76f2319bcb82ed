package com.quatador.mobile.shadowfax

/** Told of each push message that the SDK receives, with its metadata. */
fun interface NotificationReceivedListener {
    fun onNotificationReceived(metaData: ShadowfaxMetaData?)
}
