package com.yahoo.ynews.nativeauth.appauth

/** One cookie of a token response, as the stored cookie list holds it: a name and a value. */
internal data class Cookie(val name: String, val value: String?)
