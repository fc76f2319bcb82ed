package com.google.android.gms.ads.internal.client

/**
 * A builder class in its shrunk package; kind 16 is the privacy SDK's link request builder, read
 * by `PrivacyRequest`: [d_2] the context, [b_4] the callback, [c_2] the login hint, [e_2] the
 * account, [f] the brand and [g_2] the consent view.
 */
class p(@JvmField val kind: Int, @JvmField val flag: Boolean) {
    @JvmField
    var b_4: Any? = null

    @JvmField
    var c_2: Any? = null

    @JvmField
    var d_2: Any? = null

    @JvmField
    var e_2: Any? = null

    @JvmField
    var f: Any? = null

    @JvmField
    var g_2: Any? = null
}
