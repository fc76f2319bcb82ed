package com.yahoo.mobile.client.android.yvideosdk.component

import android.content.Context
import android.hardware.display.DisplayManager
import android.net.ConnectivityManager
import android.view.accessibility.AccessibilityManager
import com.dratemex.mobile.client.android.sapiMediaItemProvider.SapiMediaItemDelegate
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerManager
import com.yahoo.mobile.client.android.yvideosdk.PopOutManager
import com.yahoo.mobile.client.android.yvideosdk.VideoController
import com.yahoo.mobile.client.android.yvideosdk.VideoController_MembersInjector
import com.yahoo.mobile.client.android.yvideosdk.YAudioManager
import com.yahoo.mobile.client.android.yvideosdk.YVideoErrorCodes
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk
import com.yahoo.mobile.client.android.yvideosdk.infrastructure.closed_captions.YSystemClosedCaptionSupport
import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager
import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManagerRegistry
import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager_MembersInjector
import com.yahoo.mobile.client.android.yvideosdk.modules.VideoContainerModule
import com.yahoo.mobile.client.android.yvideosdk.network.ConnectionManager
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation

/**
 * The older video SDK's object graph, one per SDK: the auto-play manager registry and pop-out
 * manager it shares, the auto-play managers' injection and the toolbox injection of a container
 * (plus()). A toolbox gets the player
 * SDK's feature manager and video config, and its own audio, connection and display managers,
 * error codes and SAPI item delegate.
 */
class YVideoSdkComponent(private val sdk: YVideoSdk) {
    private val autoPlayManagerRegistry = AutoPlayManagerRegistry()

    fun getAutoPlayManagerRegistry(): AutoPlayManagerRegistry = autoPlayManagerRegistry

    fun getPopOutManager(): PopOutManager = sdk.popOutManager

    private val systemCaptionSupport by lazy { YSystemClosedCaptionSupport(UnifiedPlayerManager.getContext()) }

    /** The one system caption check of the SDK, which the controls ask before showing the caption settings. */
    fun getClosedCaptionSupport(): YSystemClosedCaptionSupport = systemCaptionSupport

    /** The status codes' rules, as a toolbox gets them; the default error overlay reads its texts here. */
    fun getYVideoErrorCodes(): YVideoErrorCodes = YVideoErrorCodes()

    fun plus(module: VideoContainerModule): VideoContainerComponent = VideoContainerComponent()

    /** Gives an auto-play manager the shared registry, the SAPI item delegate and the system services it watches. */
    fun injectInAutoPlayManager(manager: AutoPlayManager<VideoPresentation>) {
        val context: Context = UnifiedPlayerManager.getContext()
        AutoPlayManager_MembersInjector.injectAutoPlayManagerRegistry(manager, autoPlayManagerRegistry)
        AutoPlayManager_MembersInjector.injectMSapiMediaItemDelegate(manager, SapiMediaItemDelegate())
        AutoPlayManager_MembersInjector.injectMConnectivityManager(manager,
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        AutoPlayManager_MembersInjector.injectAccessibilityManager(manager,
            context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager)
        AutoPlayManager_MembersInjector.injectMDisplayManager(manager,
            context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager)
    }

    /** Injects one toolbox of a container. */
    inner class VideoContainerComponent {
        fun inject(controller: VideoController) {
            val context: Context = UnifiedPlayerManager.getContext()
            VideoController_MembersInjector.create(
                { UnifiedPlayerManager.featureManager },
                { UnifiedPlayerManager.oathVideoConfig },
                { YAudioManager(context) },
                { ConnectionManager(context) },
                { YVideoErrorCodes() },
                { context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager },
                { SapiMediaItemDelegate() }
            ).injectMembers(controller)
        }
    }
}
