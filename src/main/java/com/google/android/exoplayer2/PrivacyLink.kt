package com.google.android.exoplayer2

import android.net.Uri

class PrivacyLink {

    var a: Uri? = null
    var b: String? = null

    /**
     * The Uri is built once here, so later changes to the builder do not affect a.
     */
    constructor(uriBuilder: Uri.Builder) {
        a = uriBuilder.build()
    }

    constructor()
}
