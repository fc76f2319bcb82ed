package com.quatador.mobile.privacy

public class ConsentRefreshTask(
    private val monitor: ConsentApi,
    private val user: PrivacyEvent,
    private val kind: Int
) : Runnable {

    /**
     * Both kinds make the same fetchConsent call with 12, so the kind value has no effect on
     * behaviour.
     */
    public override fun run() {
        when (kind) {
            0 -> {
              PrivacyManager.fetchConsent(this.monitor, this.user, 12)
            }
            else -> {
              PrivacyManager.fetchConsent(this.monitor, this.user, 12)
            }
        }
        return
    }
}
