package com.yahoo.ynews.nativeauth.consent

/** The GUID + access token needed to kick off the consent refresh (see [ConsentRefreshWorker]). */
data class RefreshCredentials(val guid: String, val accessToken: String) {
    override fun toString() = "Refresh(guid=$guid, accessToken=$accessToken)"
}
