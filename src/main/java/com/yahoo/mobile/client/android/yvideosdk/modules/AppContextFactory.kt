/*
 * Acts as a dagger Provider whose providerId picks what get returns. Id 0 gives the Application's
 * context, 1 gives a d0 built from the Application, and any other id gives the YVideoSdkManager
 * held in application.b. For 0 and other ids, a null value raises NullPointerException instead of
 * being returned.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules

import android.app.Application
import com.facebook.imagepipeline.memory.r
import com.google.android.gms.measurement.internal.d0
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdkManager

internal class AppContextFactory(
    private val application: r,
    private val providerId: Int
) : dagger.internal.Provider<Any> {
    override fun get(): Any {
        return when (providerId) {
            0 -> {
                (application.c as Application).applicationContext
                    ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
            1 -> {
                d0(application.c as Application)
            }
            else -> {
                application.b as YVideoSdkManager?
                    ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        } as Any
    }
}
