package com.google.android.exoplayer2.source

import android.content.Context
import android.content.SharedPreferences

/** The sign-in SDK's preferences helper in its shrunk package: [i] is the SDK's store. */
object PhoenixPreferences {
    @JvmStatic
    fun get(context: Context): SharedPreferences =
        context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE)
}
