package com.yahoo.ynews.nativeconsent

import com.yahoo.ynews.nativeauth.consent.RefreshRequest

/** Converts a [NativeConsentModule.TrapAccountRecord] into a [RefreshRequest]. */
internal fun NativeConsentModule.TrapAccountRecord.toConsentAccount(): RefreshRequest =
    RefreshRequest(guid, accessToken, 1)
