/*
 * Describes one playable source: a streaming URL, an optional manifest and content type, a list of
 * source items, and DRM settings. It implements the shared Source contract and is Parcelable, so
 * it can be passed between Android components. The nested Builder collects the fields one setter
 * at a time and fills in defaults for any field that was never set.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source
import kotlinx.parcelize.Parcelize

@Parcelize
data class SapiSource(
    override val streamingUrl: String,
    val manifest: String?,
    val sourceItemList: List<SapiSourceItem> = listOf(),
    val contentType: String?,
    override val drmType: String?,
    override val drmLicenseUrl: String?,
    override val isContentDrmProtected: Boolean
) : Parcelable, Source<SapiSourceItem> {

    companion object {
    }

    /**
     * The setters return Unit, so their calls cannot be chained. Each call overwrites the earlier
     * value, and build() can be called repeatedly to make a new SapiSource from the current state.
     */
    class Builder {
        private var streamingUrl: String? = null
        private var sourceItemList: List<SapiSourceItem> = ArrayList()
        private var manifest: String? = null
        private var contentType: String? = null
        private var drmType: String? = null
        private var drmLicenseUrl: String? = null
        private var contentDrmProtected: Boolean = false

        fun build(): SapiSource {
            // An unset streaming URL becomes an empty string instead of failing, so callers must
            // check the URL themselves. An unset item list stays empty and DRM protection stays
            // false.
            return SapiSource(streamingUrl ?: "", manifest, sourceItemList, contentType,
                drmType, drmLicenseUrl, contentDrmProtected)
        }

        fun setStreamingUrl(streamingUrl: String) {
            this.streamingUrl = streamingUrl
        }

        fun setManifest(manifest: String?) {
            this.manifest = manifest
        }

        // A null list resets the items to an empty list
        fun setSourceItemList(list: List<SapiSourceItem>?) {
            this.sourceItemList = list ?: emptyList()
        }

        fun setDrmLicenseUrl(drmLicenseUrl: String?) {
            this.drmLicenseUrl = drmLicenseUrl
        }

        fun setContentType(contentType: String?) {
            this.contentType = contentType
        }

        fun setContentDrmProtected(contentDrmProtected: Boolean) {
            this.contentDrmProtected = contentDrmProtected
        }

        /**
         * This is the only setter for the DRM type, so drmType stays null unless it is called. It
         * does not change contentDrmProtected.
         */
        fun setWidevineDrm() {
            this.drmType = "widevine"
        }
    }
}
