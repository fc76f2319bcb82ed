package com.quatador.mobile.privacy

/** Told, on the consent listener thread, when the current account's consent record changes. */
fun interface AccountConsentListener {
    fun onConsentRecordChanged(record: ConsentRecord)
}
