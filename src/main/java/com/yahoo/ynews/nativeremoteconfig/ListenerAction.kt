package com.yahoo.ynews.nativeremoteconfig

/** Adds or removes the module's listener that runs on every config update. **/
class ListenerAction(
    // Module whose listener is added or removed
    val module: RemoteConfigModule,
    // 0 adds the listener, any other value removes it
    val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            // Adding twice puts the same listener in the list twice, so it would run twice per
            // update.
            0 -> RemoteConfigState.listeners.add(module.listener)
            1 -> RemoteConfigState.listeners.remove(module.listener)
            else -> RemoteConfigState.listeners.remove(module.listener)
        }
    }
}
