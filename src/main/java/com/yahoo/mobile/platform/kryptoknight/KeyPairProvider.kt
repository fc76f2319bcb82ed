/*
 * Creates and reads back an elliptic-curve signing key pair kept in the Android keystore under one
 * fixed alias. generateAuthKeyPair has the keystore provider create a secp256r1 key limited to
 * signing with SHA-256 digests, with a named certificate subject. loadAuthKeyPair later opens the
 * keystore and returns the private key with the public key taken from the entry's certificate.
 * Loading returns null until a pair has been generated, so generation must come first.
 */
package com.yahoo.mobile.platform.kryptoknight

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties

import androidx.annotation.RequiresApi

import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.spec.ECGenParameterSpec

import javax.security.auth.x500.X500Principal

/**
 * Signature algorithm to use for signing keys.
 */
private const val SIGNATURE_ALGORITHM_VALUE = "SHA256withECDSA"
/**
 * Key store type and provider name.
 */
private const val ANDROID_KEYSTORE_TYPE_VALUE = "AndroidKeyStore"
/**
 * Alias prefix for keys in the key store.
 */
private const val SAFETYNET_SIGNATING_TAG = "sdk_privacy_agent"
/**
 * Both methods use this alias, so generating and loading always refer to the same single entry.
 */
private const val SAFETYNET_AUTH_KEY_NAME = SAFETYNET_SIGNATING_TAG + "AuthKey"

@RequiresApi(Build.VERSION_CODES.M)
internal object KeyPairProvider {

    /**
     * Created on first use; the instance still has to be loaded before any entry can be read.
     */
    private val keyStore: KeyStore by lazy { KeyStore.getInstance(ANDROID_KEYSTORE_TYPE_VALUE) }

    /**
     * Generate the EC auth keypair in the AndroidKeyStore.
     */
    @JvmStatic
    @Throws(
        NoSuchProviderException::class,
        NoSuchAlgorithmException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class
    )
    fun generateAuthKeyPair() {
        val generator: KeyPairGenerator =
            KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, ANDROID_KEYSTORE_TYPE_VALUE)

        // Purpose and digest restrict the key: the keystore will use it only for signing with
        // SHA-256, which matches the SHA256withECDSA algorithm.
        val builder = KeyGenParameterSpec.Builder(
                SAFETYNET_AUTH_KEY_NAME,
                KeyProperties.PURPOSE_SIGN)
                .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256)

        val subjectName = String.format("CN=%s", "KryptoNight")
        builder.setCertificateSubject(X500Principal(subjectName))
        val spec = builder.build()

        // Initialize and generate a KeyPair.
        generator.initialize(spec)
        // Because the generator belongs to the AndroidKeyStore provider, the pair is stored under
        // the alias and the private key material stays inside the keystore.
        val keyPair = generator.genKeyPair()

        // Initialize signing with the generated private key.
        val s = Signature.getInstance(SIGNATURE_ALGORITHM_VALUE)
        s.initSign(keyPair.private)
    }

    /**
     * Load auth keypair from AndroidKeyStore
     */
    @JvmStatic
    @Throws(
        KeyStoreException::class,
        CertificateException::class,
        NoSuchAlgorithmException::class,
        IOException::class,
        UnrecoverableKeyException::class
    )
    fun loadAuthKeyPair(): KeyPair? {
        // For this keystore type, loading with null opens the system store; queries fail until
        // this has been called.
        keyStore.load(null)
        if (!keyStore.isKeyEntry(SAFETYNET_AUTH_KEY_NAME)) {
            return null
        }

        // Keystore entries here take no password, so null is passed; the public key comes from the
        // entry's certificate, since getKey yields only the private key.
        val last = keyStore.getKey(SAFETYNET_AUTH_KEY_NAME, null) as PrivateKey
        var publicKey: PublicKey? = null
        val cert = keyStore.getCertificate(SAFETYNET_AUTH_KEY_NAME)
        publicKey = cert.publicKey

        return KeyPair(publicKey, last)
    }
}
