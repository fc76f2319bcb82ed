package com.yahoo.mobile.client.android.yvideosdk.analytics

import android.app.Application
import android.content.Context

/** The video analytics handler: it keeps the application context the video analytics run in. */
class VideoAnalyticsHandler(application: Application) {
    @JvmField
    val a: Context = application.applicationContext
}
