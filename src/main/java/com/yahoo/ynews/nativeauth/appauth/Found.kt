package com.yahoo.ynews.nativeauth.appauth

/** A stored account record was found. */
internal data class Found(val record: Record) : CredentialState
