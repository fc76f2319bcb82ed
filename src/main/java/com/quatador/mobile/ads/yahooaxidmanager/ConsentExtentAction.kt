package com.quatador.mobile.ads.yahooaxidmanager

/**
 * The ConnectId extent's eligibility rule (kind 0, the only one built): it is configured only
 * while both of its consent flags hold, as the SelmeMex extent's eligible is.
 */
class ConsentExtentAction(private val extent: ConsentGraphExtent, private val kind: Int) : bravelio.ExtentBlock<ConsentGraphExtent> {
    override fun invoke(extent: ConsentGraphExtent) {
        this.extent.isConfigured.i(this.extent.isRefreshing.j() && this.extent.isLoading.j())
    }
}
