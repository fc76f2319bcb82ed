package com.yahoo.ynews.nativeinappmessaging

/**
 * Hands the display component's campaign summaries to JavaScript as `onFiamCampaign` events: the
 * module is held while JavaScript has listeners, and the sender and replay hooks come with
 * `registerDisplay`.
 */
object FiamRelay {
    @Volatile
    private var module: NativeInAppMessagingModule? = null

    fun startObserving(module: NativeInAppMessagingModule) {
        this.module = module
    }

    fun stopObserving() {
        module = null
    }

    /** Events reach [send] only while a module observes; the hooks then replay what came before. */
    fun registerEventCallback(send: (String, Map<String, Any?>?) -> Unit, vararg replays: () -> Unit) {
        FiamDisplayComponent.instance.eventListener = { event -> if (module != null) send("onFiamCampaign", event) }
        replays.forEach { it() }
    }
}

/**
 * The display coordinators that `registerDisplay` names. The program holds none of their
 * timers or snapshots and no code that hands them an event, so they have nothing to replay here.
 */
object CountdownFiamPreBannerDelayCoordinator {
    fun replayEvent() {}
}

object CoverContextEagerTeardownCoordinator {
    fun replayEvent() {}
}

object ScreenSnapshotLingerHoldReaperCoordinator {
    fun replayEvent() {}
}

object CountdownFiamEventCallbackRegistration {
    fun onDidRegister() {}
}

/** Stops the campaign events when the module goes away; a new display registration needs none. */
object NeighborhoodHeartbeatSnapshotRefresher {
    fun onRegisterDisplay() {}

    fun onDestroy() {
        FiamDisplayComponent.instance.eventListener = null
    }
}
