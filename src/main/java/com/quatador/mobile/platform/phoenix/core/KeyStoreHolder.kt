package com.quatador.mobile.platform.phoenix.core

import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyStore

/** The device's Android key store, loaded once; null where the device has none. */
internal object KeyStoreHolder {
    val keyStore: KeyStore? by lazy {
        try {
            KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        } catch (e: GeneralSecurityException) {
            null
        } catch (e: IOException) {
            null
        }
    }
}
