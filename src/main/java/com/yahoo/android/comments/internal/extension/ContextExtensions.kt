package com.yahoo.android.comments.internal.extension

import android.content.Context
import android.content.pm.ApplicationInfo

/** Whether the app was built debuggable. */
internal val Context.isDebuggable: Boolean
    get() = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
