/*
 * Runnable that calls fetchConsentRecord on the monitor for the stored user; both kind branches
 * make the same call.
 */
package com.quatador.mobile.privacy

public class ConsentRefreshTask(
    private val monitor: ConsentApi,
    private val user: PrivacyEvent,
    private val kind: Int
) : Runnable {

    public override fun run() {
        when (kind) {
            0 -> {
              this.monitor.fetchConsentRecord(this.user)
            }
            else -> {
              this.monitor.fetchConsentRecord(this.user)
            }
        }
        return
    }
}
