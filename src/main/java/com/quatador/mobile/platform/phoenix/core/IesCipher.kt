package com.quatador.mobile.platform.phoenix.core

import java.security.InvalidKeyException
import java.security.Key
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.Cipher
import org.bouncycastle.crypto.params.ECPrivateKeyParameters
import org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil
import org.bouncycastle.jce.spec.IESParameterSpec

/**
 * Decrypts [IesEngine] messages with an EC private key; the parameter spec gives the AES key size
 * (cipher key size) and the IV size (MAC key size) in bits.
 */
internal class IesCipher(private val engine: IesEngine) {
    private var privateKey: ECPrivateKeyParameters? = null
    private var spec: IESParameterSpec? = null

    fun engineInit(opmode: Int, key: Key, params: AlgorithmParameterSpec, random: SecureRandom) {
        if (opmode != Cipher.DECRYPT_MODE || key !is PrivateKey) throw InvalidKeyException("only decryption with a private key")
        privateKey = ECUtil.generatePrivateKeyParameter(key) as ECPrivateKeyParameters
        spec = params as IESParameterSpec
    }

    fun engineDoFinal(input: ByteArray, offset: Int, length: Int): ByteArray {
        val spec = spec ?: throw IllegalStateException("not initialised")
        return engine.decrypt(privateKey!!, input, offset, length, spec.cipherKeySize, spec.macKeySize)
    }
}
