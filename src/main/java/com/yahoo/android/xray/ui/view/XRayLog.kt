package com.yahoo.android.xray.ui.view

import android.util.Log

// The X-Ray panel's log lines, under one tag.
private const val TAG = "XRay"

internal fun String.log() {
    Log.i(TAG, this)
}

internal fun String.debugLog() {
    Log.d(TAG, this)
}
