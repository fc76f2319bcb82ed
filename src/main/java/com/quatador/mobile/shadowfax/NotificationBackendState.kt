package com.quatador.mobile.shadowfax

import android.content.Context
import android.net.Uri

/**
 * The state of one notification backend: the registration id that the backend gave (read from the
 * cache, where the registration saves it) and the hash of the identifiers last registered.
 */
class NotificationBackendState(
    context: Context,
    val endpoint: Uri,
    val lastHashedRegisteredIdentifiers: String
) {
    val registrationId: String? = ShadowfaxCache.getCachedRegistrationId(context, endpoint)
}
