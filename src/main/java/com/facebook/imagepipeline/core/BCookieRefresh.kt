package com.facebook.imagepipeline.core

import java.net.HttpCookie

/**
 * The B-cookie provider's refresh record. A fetch fills
 * the values it found, and the provider merges the non-null ones (and [a] when not 0) into its
 * cookie data. [b] is the "disableBCookie" preference read when the fetch was asked for.
 */
class BCookieRefresh {
    /** Cookie lifetime in days; 0 keeps the stored one. */
    @JvmField var a: Int = 0
    @JvmField var b: Boolean = false
    /** The B cookie. */
    @JvmField var c: HttpCookie? = null
    @JvmField var d: HttpCookie? = null
    @JvmField var f: String? = null
    @JvmField var g: Boolean? = null
    @JvmField var h: String? = null
    @JvmField var i: String? = null
    @JvmField var j: Boolean? = null
    @JvmField var k: String? = null
    @JvmField var l: String? = null
    @JvmField var m: String? = null
    @JvmField var n: Boolean? = null
    /** The consent (OOC) value and its cookies. */
    @JvmField var o: String? = null
    @JvmField var p: List<HttpCookie>? = null
    /** The A1 cookie. */
    @JvmField var q: HttpCookie? = null
}
