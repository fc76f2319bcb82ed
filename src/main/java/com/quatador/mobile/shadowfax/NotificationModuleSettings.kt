package com.quatador.mobile.shadowfax

import android.net.Uri

/** A notification module's settings: the backend endpoint that its requests go to. */
class NotificationModuleSettings(var endpoint: Uri)
