package com.quatador.mobile.ads.yahooaxidmanager

/**
 * Single class implementing the bravelio callback interfaces.
 * kind=2: bravelio.ExtentBlock -- uses [target] (AxidStateGraph)
 * invoke() without arguments uses [target] (AxidManager)
 */
class BehaviorBinding(private val target: Any, private val kind: Int) : bravelio.ExtentBlock<Any?>, bravelio.r {
    /**
     * Each kind computes the same rule on its own target: eligible only while consent is pending
     * and granted.
     */
    override fun invoke(extent: Any?) {
        // Kinds 0 and the others (the same rule on targets that no file holds) are not built.
        val state = target as AxidStateGraph
        state.eligible.i(state.consentPending.j() && state.consentGranted.j())
    }

    override fun invoke() {
        val manager = target as AxidManager
        // The global extent is added first, and every other extent is attached to it before being
        // added itself.
        manager.globalExtent.a()
        manager.globalExtent.a(manager.accountExtent)
        manager.accountExtent.a()
        manager.globalExtent.a(manager.deviceExtent)
        manager.deviceExtent.a()
        manager.globalExtent.a(manager.requestExtent)
        manager.requestExtent.a()
        manager.globalExtent.a(manager.consentExtent)
        manager.consentExtent.a()
    }
}
