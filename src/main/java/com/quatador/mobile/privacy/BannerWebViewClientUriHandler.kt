package com.quatador.mobile.privacy

import android.net.Uri

// Default URI handler: handles no URI.
internal object BannerWebViewClientUriHandler : (Uri) -> Nothing? {

    /**
     * Returning null means the URI is not handled.
     */
    override fun invoke(uri: Uri): Nothing? {
        return null
    }
}
