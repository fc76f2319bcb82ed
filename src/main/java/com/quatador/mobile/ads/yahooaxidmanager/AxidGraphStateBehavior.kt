package com.quatador.mobile.ads.yahooaxidmanager

/**
 * The USS extent's load gate (kind 3, the only one built): stored signals may be loaded once the
 * manager has started and while the extent is enabled.
 */
class AxidGraphStateBehavior(private val extent: AxidGraphState, private val kind: Int) : bravelio.ExtentBlock<AxidGraphState> {
    override fun invoke(extent: AxidGraphState) {
        this.extent.canLoad.i(this.extent.started.j() && this.extent.enabled.j())
    }
}
