package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import com.quatador.mobile.privacy.ConsentApi
import com.quatador.mobile.privacy.PrivacyEvent
import com.quatador.mobile.privacy.PrivacyUtils

/** Maps the sign-in SDK's accounts to the privacy SDK's and refreshes their consent through it. */
class PrivacyHelper internal constructor() {
    /** The privacy SDK's account of [account]: its GUID, with its access token as auth header; null is the device. */
    fun getPrivacyAccount(account: AccountData?): PrivacyEvent? = account?.let {
        val token = it.getAttribute("access_token")
        PrivacyUtils.createAccount(it.getGuid() ?: "", if (token.isNullOrEmpty()) emptyMap() else mapOf("Authorization" to "Bearer $token"))
    }

    /** Refreshes the consent record of [account] (of the device with none); it blocks, so call it off the main thread. */
    fun refresh(context: Context, account: AccountData?) {
        ConsentApi.getInstance(context).fetchConsentRecord(getPrivacyAccount(account))
    }
}
