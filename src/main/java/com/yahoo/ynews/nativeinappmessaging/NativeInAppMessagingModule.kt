/*
 * Exposes in-app messaging to JavaScript as the Expo module "NativeInAppMessaging", emitting
 * "onFiamCampaign" events. Listener start and stop are forwarded to FiamRelay, and module teardown
 * is forwarded to the snapshot refresher. registerDisplay must run before the relay can emit
 * through sendEvent.
 */
package com.yahoo.ynews.nativeinappmessaging

import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class NativeInAppMessagingModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("NativeInAppMessaging")

    Events("onFiamCampaign")

    // Expo calls this when JavaScript attaches its first listener, and OnStopObserving when the
    // last one is removed.
    OnStartObserving { FiamRelay.startObserving(this@NativeInAppMessagingModule) }

    OnStopObserving { FiamRelay.stopObserving() }

    OnDestroy { NeighborhoodHeartbeatSnapshotRefresher.onDestroy() }

    AsyncFunction("registerDisplay") {
      // The relay receives sendEvent, the three replay hooks and the init action before the
      // refresher and registration are told that display was registered.
      FiamRelay.registerEventCallback(
        ::sendEvent,
        CountdownFiamPreBannerDelayCoordinator::replayEvent,
        CoverContextEagerTeardownCoordinator::replayEvent,
        ScreenSnapshotLingerHoldReaperCoordinator::replayEvent,
        { MessagingInitAction.INSTANCE.invoke() },
      )
      NeighborhoodHeartbeatSnapshotRefresher.onRegisterDisplay()
      CountdownFiamEventCallbackRegistration.onDidRegister()
    }

    // Resolves the promise once the installation id task completes
    AsyncFunction("getInstallationId") { promise: Promise ->
      InstallationIdFetcher()(emptyArray(), promise)
    }

    // Each notify function selects a different FiamModuleFunctions number and passes the function
    // id in a one-element array.
    AsyncFunction("notifyImpression") { functionId: String ->
      FiamModuleFunctions(1)(arrayOf<Any?>(functionId))
    }

    AsyncFunction("notifyClicked") { functionId: String ->
      FiamModuleFunctions(2)(arrayOf<Any?>(functionId))
    }

    AsyncFunction("notifyDismissed") { functionId: String ->
      FiamModuleFunctions(3)(arrayOf<Any?>(functionId))
    }

    // The campaign id goes first to the render-error report; the variant is the reason it logs.
    AsyncFunction("notifyRenderError") { variant: String, functionId: String ->
      FiamModuleFunctions(4)(arrayOf<Any?>(functionId, variant))
    }
  }
}
