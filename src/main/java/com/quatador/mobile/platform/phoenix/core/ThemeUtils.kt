package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.util.TypedValue

/** Reads the sign-in SDK's theme attributes. */
object ThemeUtils {
    /** The value of [attr] in the theme of [context] (data 0 when the theme does not set it). */
    fun resolveAttribute(attr: Int, context: Context): TypedValue =
        TypedValue().also { context.theme.resolveAttribute(attr, it, true) }
}
