package com.dratemex.mobile.client.android.mediaitemprovider.data

import android.os.Parcelable

/**
 * A playable source whose items are of type I. The url and sourceType are non-null, while name may
 * be null.
 */
interface Source<I: SourceItem<*>> : Parcelable {

    /**
     * Get the name of the [Source]
     *
     * @return the name
     */
    val name: String? get() = null

    /**
     * Get the source type of the [Source]
     *
     * @return the source type
     */
    val sourceType: String? get() = null

    /**
     * Get the URL of the [Source]
     *
     * @return the URL
     */
    val url: String get() = streamingUrl

    /**
     * Get whether or not Ad-Break is enabled
     *
     * @return true if Ad-Break is enabled; false otherwise.
     */
    val isAdBreakEnabled: Boolean get() = false

    /** The URL that plays the source; the same as [url] unless a source says otherwise. */
    val streamingUrl: String get() = url

    val drmType: String? get() = null

    val drmLicenseUrl: String? get() = null

    val isContentDrmProtected: Boolean get() = false
}
