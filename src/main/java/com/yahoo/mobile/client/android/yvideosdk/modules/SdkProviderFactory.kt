/*
 * Acts as a dagger Provider that builds one of several SDK objects on each get call, chosen by
 * providerId. Id 0 builds a FeatureManager from the Context and the module's config listener. Id 1
 * builds a j from the Context. Id 2 returns UnifiedPlayerManager.oathVideoConfig. Any other id
 * returns the connectivity system service.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules

import android.content.Context
import android.net.ConnectivityManager
import com.google.android.datatransport.runtime.j
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerManager
import com.dratemex.mobile.client.android.videoconfig.config.ConfigLoader
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager
import com.dratemex.mobile.client.android.videoconfig.config.FeatureProvider
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdkManager

internal class SdkProviderFactory(
    private val module: Any,
    private val contextProvider: dagger.internal.Provider<*>,
    private val providerId: Int
) : dagger.internal.Provider<Any> {
    override fun get(): Any {
        return when (providerId) {
            0 -> {
                // For id 0 the module must be this wrapper type, and its target must be a
                // ConfigLoader.SdkConfigListener.
                val wrapperModule = module as com.facebook.fresco.animation.bitmap.wrapper.a
                // Here contextProvider must yield a Context, but for id 2 it must yield a
                // YVideoSdkManager. So each instance works only with a contextProvider that
                // matches its id's cast, and a mismatch throws ClassCastException.
                val context = contextProvider.get() as Context
                FeatureManager(
                    context,
                    FeatureProvider(context, wrapperModule.target as ConfigLoader.SdkConfigListener)
                )
            }
            1 -> {
                j(contextProvider.get() as Context)
            }
            2 -> {
                contextProvider.get() as YVideoSdkManager
                UnifiedPlayerManager.oathVideoConfig
            }
            else -> {
                (contextProvider.get() as Context).getSystemService("connectivity") as ConnectivityManager
            }
        } as Any
    }
}
