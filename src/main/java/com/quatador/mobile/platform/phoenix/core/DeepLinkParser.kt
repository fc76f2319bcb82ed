/*
 * Copies each query parameter's first value into a new map.
 */
package com.quatador.mobile.platform.phoenix.core

import android.net.Uri

/** Reads a sign-in deep link's query parameters. */
object DeepLinkParser {
    @JvmStatic
    fun parse(uri: Uri): HashMap<String, String> {
        val params = HashMap<String, String>()
        // Opaque URIs (such as mailto:) give an empty map.
        if (uri.isHierarchical) {
            for (name in uri.queryParameterNames) uri.getQueryParameter(name)?.let { params[name] = it }
        }
        return params
    }
}
