package com.google.android.exoplayer2

import android.net.Uri

class PrivacyLink {

    var uri: Uri? = null
    var deviceSessionId: String? = null

    /**
     * The Uri is built once here, so later changes to the builder do not affect uri.
     */
    constructor(uriBuilder: Uri.Builder) {
        uri = uriBuilder.build()
    }

    constructor()
}
