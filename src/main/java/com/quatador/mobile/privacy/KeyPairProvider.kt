/*
 * Generates an EC signing key pair on the secp256r1 curve inside the Android keystore, under a
 * fixed alias. The key may be used only for signing with SHA-256 digests. The keystore handle is
 * opened lazily and shared through keyStore.
 */
package com.quatador.mobile.privacy

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties

import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.Signature
import java.security.spec.ECGenParameterSpec

import javax.security.auth.x500.X500Principal

/**
 * Creates the agent auth EC key pair inside the Android keystore.
 */
object KeyPairProvider {
    /**
     * The AndroidKeyStore instance must be loaded with a null parameter before its entries can be
     * read; the lazy delegate does this once, on first access.
     */
    internal val keyStore: KeyStore by lazy {
        KeyStore.getInstance("AndroidKeyStore").apply {
            load(null)
        }
    }

    @JvmStatic
    fun createAuthKey() {
        val spec =
            KeyGenParameterSpec
                .Builder("sdk_privacy_agentAuthKey", KeyProperties.PURPOSE_SIGN)
                .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setCertificateSubject(X500Principal("CN=%s".format("KryptoNight")))
                .build()

        // Taking the generator from the AndroidKeyStore provider keeps the private key inside the
        // keystore instead of in app memory.
        val generator =
            KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_EC,
                "AndroidKeyStore",
            )

        generator.apply {
            initialize(spec)
            genKeyPair().let {
                Signature
                    .getInstance("SHA256withECDSA")
                    .initSign(it.private)
            }
        }
    }
}
