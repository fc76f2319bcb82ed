package com.quatador.mobile.ads.yahooaxidmanager

/**
 * Single class implementing the bravelio callback interfaces.
 * kind=0: bravelio.j -- uses [target] (PipSessionState)
 * kind=2: bravelio.j -- uses [target] (AxidStateGraph)
 * other kinds: bravelio.j -- uses [target] (BannerWrapper)
 * invoke() without arguments uses [target] (AxidManager)
 */
class BehaviorBinding(private val target: Any, private val kind: Int) : bravelio.j<Any>, bravelio.r {
    /**
     * Each kind computes the same rule on its own target: eligible only while consent is pending
     * and granted.
     */
    override fun invoke(extent: Any?) {
        when (kind) {
            0 -> {
                val state = target as PipSessionState
                state.eligible.i(state.consentPending.j() && state.consentGranted.j())
            }
            2 -> {
                val state = target as AxidStateGraph
                state.eligible.i(state.consentPending.j() && state.consentGranted.j())
            }
            else -> {
                val state = target as BannerWrapper
                state.eligible.i(state.consentPending.j() && state.consentGranted.j())
            }
        }
    }

    override fun invoke() {
        val manager = target as AxidManager
        // The global extent is added first, and every other extent is attached to it before being
        // added itself.
        manager.globalExtent.b()
        manager.globalExtent.f(manager.accountExtent)
        manager.accountExtent.b()
        manager.globalExtent.f(manager.deviceExtent)
        manager.deviceExtent.b()
        manager.globalExtent.f(manager.requestExtent)
        manager.requestExtent.b()
        manager.globalExtent.f(manager.consentExtent)
        manager.consentExtent.b()
    }
}
