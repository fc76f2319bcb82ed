/*
 * Creates and looks up a secp256r1 key pair, uses it to sign, encrypt and decrypt strings, and
 * describes its public half as a JWK. generateDCRKeyPair stores URL-safe Base64 X.509 and PKCS#8
 * encodings in PhoenixPreferences. getDcrKeyPair rebuilds the pair from those strings, or else
 * falls back to an AndroidKeyStore entry. sign, encrypt and both decrypt methods first check
 * availability, and with no pair they return an empty string (sign) or their input unchanged (the
 * others) instead of throwing.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.os.Build
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.annotation.RequiresApi
import com.google.gson.JsonObject
import java.io.IOException
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.SignatureException
import java.security.cert.CertificateException
import java.security.interfaces.ECPublicKey
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.ECGenParameterSpec
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import org.bouncycastle.crypto.agreement.ECDHBasicAgreement
import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.engines.AESEngine
import org.bouncycastle.crypto.generators.KDF2BytesGenerator
import org.bouncycastle.jce.spec.IESParameterSpec

/**
 * Util class that handles key generation, signing, encryption, decryption and jwk generation
 */
@RequiresApi(Build.VERSION_CODES.M)
internal object KeyStoreUtils {
    /**
     * Curve name given to ECGenParameterSpec; generateJwkFromPublicKey reports it as P-256 from
     * the 256-bit field size.
     */
    private const val ELLIPTIC_CURVE_PARAMETER_SPEC = "secp256r1"
    /**
     * Alias of the AndroidKeyStore entry used as the fallback key pair.
     */
    private const val KEY_NAME = "dcrKey"
    /**
     * Preference keys for the URL-safe Base64 encodings written by generateDCRKeyPair.
     */
    private const val KEY_PUBLIC_NAME = "dcrPublicKey"
    private const val KEY_PRIVATE_NAME = "dcrPrivateKey"

    @JvmStatic
    @Throws(IOException::class, GeneralSecurityException::class)
    fun decrypt(context: Context, data: String): String {
        // With no key pair from either source, the data passes through unchanged.
        if (!isDcrKeyPairAvailable(context)) {
            return data
        }
        // The check above can pass while this is null, for example when both preference strings
        // exist but are blank and there is no keystore entry; then an empty string is returned.
        val keyPair = getDcrKeyPair(context) ?: return ""
        val privateKey: Key = keyPair.private
        // The transformation is the key's algorithm name alone, so mode and padding are the
        // provider's defaults.
        val cipher = Cipher.getInstance(privateKey.algorithm)
        cipher.init(Cipher.DECRYPT_MODE, privateKey)
        // Expects DEFAULT-flag Base64, the form encrypt produces; the plain bytes are read back as
        // UTF-8 by Kotlin's String constructor.
        val unencryptedData = cipher.doFinal(Base64.decode(data, Base64.DEFAULT))
        return String(unencryptedData)
    }

    @JvmStatic
    @Throws(IOException::class, GeneralSecurityException::class)
    fun decryptWithECIESEncryptionCofactorVariableIVX963SHA256AESGCM(context: Context, data: String): String {
        // This variant requires the preference strings; a keystore-only pair counts as unavailable
        // and the data is returned unchanged.
        if (!isBouncyCastleDcrKeyPairAvailable(context)) {
            return data
        }
        val keyPair = getDcrKeyPair(context) ?: return ""
        val privateKey = keyPair.private
        // Unlike decrypt, this ciphertext is URL-safe Base64.
        val dataBytes: ByteArray = Base64.decode(data, Base64.URL_SAFE)
        // No derivation or encoding vectors and no nonce; a 128-bit MAC key and a 128-bit cipher
        // key.
        val engineSpec = IESParameterSpec(null, null, 128, 128, null)
        val parameterSpec: AlgorithmParameterSpec = engineSpec
        // The ECDH shared secret is expanded by KDF2 over SHA-256 into keys for the AES engine.
        val iesCipher = IesCipher(IesEngine(ECDHBasicAgreement(), KDF2BytesGenerator(SHA256Digest()), AESEngine()))
        iesCipher.engineInit(Cipher.DECRYPT_MODE, privateKey, parameterSpec, SecureRandom())
        val unencryptedData = iesCipher.engineDoFinal(dataBytes, 0, dataBytes.size)
        return String(unencryptedData)
    }

    @JvmStatic
    @Throws(IOException::class, GeneralSecurityException::class)
    fun encrypt(context: Context, data: String): String {
        // Same pass-through rule as decrypt; the result is DEFAULT-flag Base64, whose line breaks
        // Base64.decode accepts.
        if (!isDcrKeyPairAvailable(context)) {
            return data
        }
        val keyPair = getDcrKeyPair(context) ?: return ""
        val publicKey: Key = keyPair.public
        val cipher = Cipher.getInstance(publicKey.algorithm)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        // Kotlin's toByteArray encodes as UTF-8, matching decrypt.
        val encryptedBytes = cipher.doFinal(data.toByteArray())
        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT)
    }

    @JvmStatic
    @Throws(
        KeyStoreException::class,
        CertificateException::class,
        NoSuchAlgorithmException::class,
        IOException::class,
        SignatureException::class,
        InvalidKeyException::class,
        GeneralSecurityException::class
    )
    fun sign(context: Context, input: String): String {
        // Unlike encrypt and decrypt, a missing pair yields an empty signature, not the input.
        if (!isDcrKeyPairAvailable(context)) {
            return ""
        }
        val keyPair = getDcrKeyPair(context) ?: return ""
        val privateKey: PrivateKey = keyPair.private
        val inputBytes = input.toByteArray(Charset.forName("UTF8"))
        // The JCA produces a DER-encoded ECDSA signature over the SHA-256 digest of the UTF-8
        // bytes.
        val privateSignature = Signature.getInstance("SHA256withECDSA")
        privateSignature.initSign(privateKey)
        privateSignature.update(inputBytes)
        val privateSignatureBytes = privateSignature.sign()
        // URL_SAFE swaps + and / for - and _, and NO_WRAP keeps the result on one line.
        return Base64.encodeToString(privateSignatureBytes, Base64.URL_SAFE or Base64.NO_WRAP).trim()
    }

    @JvmStatic
    @Throws(
        NoSuchProviderException::class,
        NoSuchAlgorithmException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        IOException::class,
        GeneralSecurityException::class
    )
    fun generateDCRKeyPair(context: Context): PublicKey {
        // The pair is made in software by the BC provider, not inside AndroidKeyStore, so both
        // halves have encodings that can be stored as strings.
        val keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "BC")
        keyPairGenerator.initialize(ECGenParameterSpec(ELLIPTIC_CURVE_PARAMETER_SPEC))
        val keyPair = keyPairGenerator.generateKeyPair()
        // getDcrKeyPair decodes these strings with the same URL_SAFE flag.
        val pubKey = String(Base64.encode(keyPair.public.encoded, Base64.URL_SAFE), Charsets.UTF_8)
        val privateKey = String(Base64.encode(keyPair.private.encoded, Base64.URL_SAFE), Charsets.UTF_8)

        // store the encoded keys in shared preferences as well
        val sharedPref = com.google.android.exoplayer2.source.PhoenixPreferences.get(context)
        val editor = sharedPref.edit()
        editor.putString(KEY_PUBLIC_NAME, pubKey)
        editor.putString(KEY_PRIVATE_NAME, privateKey)
        editor.apply()
        Signature.getInstance("SHA256withECDSA").initSign(keyPair.private)
        // Only the public key is returned, for example for generateJwkFromPublicKey; the private
        // key is reached later through getDcrKeyPair.
        return keyPair.public
    }

    @JvmStatic
    fun generateJwkFromPublicKey(publicKey: PublicKey): JsonObject {
        val publickeyObject = JsonObject()
        publickeyObject.addProperty("kty", publicKey.algorithm)
        publickeyObject.addProperty("use", "sig")
        val ecPublicKey = publicKey as ECPublicKey
        val spec = ecPublicKey.params
        val ecCurve = spec.curve
        val ecBitLength = ecCurve.field.fieldSize
        publickeyObject.addProperty("crv", "P-$ecBitLength")
        val affineX = ecPublicKey.w.affineX
        val affineY = ecPublicKey.w.affineY
        // Rounds bits up to whole bytes: a 256-bit field gives (256 + 7) / 8 = 32, and a 521-bit
        // field gives 66.
        val coordinateSize = (ecBitLength + 7) / 8
        val xByteString = Base64.encodeToString(toFixedLengthBytes(affineX, coordinateSize), Base64.URL_SAFE)
        // trim drops the trailing newline that Base64 adds when NO_WRAP is not set.
        publickeyObject.addProperty("x", xByteString.trim())
        val yByteString = Base64.encodeToString(toFixedLengthBytes(affineY, coordinateSize), Base64.URL_SAFE)
        publickeyObject.addProperty("y", yByteString.trim())
        return publickeyObject
    }

    /**
     * Fits BigInteger.toByteArray output to exactly size bytes by keeping the low-order bytes and
     * left-padding with zeros. For size 32, a 33-byte array with a leading sign byte 0x00 loses
     * that byte, and a 31-byte array gains one 0x00 in front.
     */
    private fun toFixedLengthBytes(value: BigInteger, size: Int): ByteArray {
        val bytes = value.toByteArray()
        if (bytes.size == size) return bytes
        val result = ByteArray(size)
        val length = minOf(bytes.size, size)
        System.arraycopy(bytes, bytes.size - length, result, size - length, length)
        return result
    }

    @JvmStatic
    @Throws(IOException::class, GeneralSecurityException::class)
    fun getDcrKeyPair(context: Context): KeyPair? {
        val sharedPref = com.google.android.exoplayer2.source.PhoenixPreferences.get(context)
        val pubKey = sharedPref.getString(KEY_PUBLIC_NAME, null)
        val privateKey = sharedPref.getString(KEY_PRIVATE_NAME, null)
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // AndroidKeyStore must be loaded with load(null) before it can be queried.
        keyStore.load(null)

        // prefer the keys stored in shared preferences over the keystore entry
        if (pubKey != null && pubKey.isNotBlank() && privateKey != null && privateKey.isNotBlank()) {
            // Decodes with the URL_SAFE flag used when storing: X.509 for the public key, PKCS#8
            // for the private key.
            val keyFactory = KeyFactory.getInstance("EC", "BC")
            val pubKeyObj = keyFactory.generatePublic(X509EncodedKeySpec(Base64.decode(pubKey, Base64.URL_SAFE)))
            val privKeyObj = keyFactory.generatePrivate(PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.URL_SAFE)))
            return KeyPair(pubKeyObj, privKeyObj)
        } else if (keyStore.isKeyEntry(KEY_NAME)) {
            val pKey = keyStore.getKey(KEY_NAME, null) as PrivateKey
            val cert = keyStore.getCertificate(KEY_NAME)
            val pKeyPublic = cert.publicKey
            return KeyPair(pKeyPublic, pKey)
        }
        // Null when neither source has a key.
        return null
    }

    @JvmStatic
    @Throws(IOException::class, GeneralSecurityException::class)
    fun isDcrKeyPairAvailable(context: Context): Boolean {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        // Either source counts; the preference check only needs both strings to be non-null, so
        // blank strings still count as present.
        return isBouncyCastleDcrKeyPairAvailable(context) || keyStore.isKeyEntry(KEY_NAME)
    }

    @JvmStatic
    @Throws(IOException::class, GeneralSecurityException::class)
    fun isBouncyCastleDcrKeyPairAvailable(context: Context): Boolean {
        val appPreference = com.google.android.exoplayer2.source.PhoenixPreferences.get(context)
        return appPreference.getString(KEY_PUBLIC_NAME, null) != null && appPreference.getString(KEY_PRIVATE_NAME, null) != null
    }
}
