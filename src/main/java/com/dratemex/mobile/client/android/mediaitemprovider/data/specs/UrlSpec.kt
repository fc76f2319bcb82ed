package com.dratemex.mobile.client.android.mediaitemprovider.data.specs

import android.net.Uri

import com.dratemex.mobile.client.android.mediaitemprovider.data.DefaultMediaItemInstrumentation

import java.net.URL

import kotlinx.parcelize.Parcelize

/**
 *  A [MediaItemSpec] for providing a video URL.
 *
 *  @param [url] The video content URL
 *  @param [adTagUri] The optional ad tag URL
 *  @param [defaultMediaItemInstrumentation] An optional
 *  [DefaultMediaItemInstrumentation] instance. See the class docs for
 *    details.
 */
@Parcelize
class UrlSpec(
    private val url: URL,
    private val adTagUri: Uri? = null,
    private val defaultMediaItemInstrumentation: DefaultMediaItemInstrumentation? = null
): MediaItemSpec {

    /**
     * Compares the URL with URL.equals, which may resolve host names and so can block on the
     * network.
     */
    override fun equals(other: Any?) = (other as? UrlSpec)?.let {
        this.url == other.url
                && this.adTagUri == other.adTagUri
                && this.defaultMediaItemInstrumentation == other.defaultMediaItemInstrumentation
    } ?: super.equals(other)

    /**
     * A null adTagUri or instrumentation adds 0, so specs differing only in which optional is null
     * may still collide, though equals keeps them apart.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + (adTagUri?.hashCode() ?: 0)
        result = 31 * result + (defaultMediaItemInstrumentation?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UrlSpec(" +
                "url=$url, " +
                "adTagUri=$adTagUri, " +
                "defaultMediaItemInstrumentation=$defaultMediaItemInstrumentation" +
                ")"
    }

    /**
     * Empty companion, so extension functions can be attached as UrlSpec.name.
     */
    companion object
}
