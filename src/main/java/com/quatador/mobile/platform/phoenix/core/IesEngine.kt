package com.quatador.mobile.platform.phoenix.core

import org.bouncycastle.crypto.BasicAgreement
import org.bouncycastle.crypto.BlockCipher
import org.bouncycastle.crypto.DerivationFunction
import org.bouncycastle.crypto.InvalidCipherTextException
import org.bouncycastle.crypto.modes.GCMBlockCipher
import org.bouncycastle.crypto.params.AEADParameters
import org.bouncycastle.crypto.params.ECPrivateKeyParameters
import org.bouncycastle.crypto.params.ECPublicKeyParameters
import org.bouncycastle.crypto.params.KDFParameters
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.util.BigIntegers

/**
 * ECIES with AES-GCM and a variable IV (the X9.63 SHA-256 variant): a message is the sender's
 * ephemeral public key (uncompressed point) followed by the GCM ciphertext and its tag. The
 * agreement of that key with the recipient's private key, through the KDF with the ephemeral key
 * as shared info, gives the AES key and then the IV.
 */
internal class IesEngine(
    private val agreement: BasicAgreement,
    private val kdf: DerivationFunction,
    private val cipher: BlockCipher
) {
    @Throws(InvalidCipherTextException::class)
    fun decrypt(privateKey: ECPrivateKeyParameters, input: ByteArray, offset: Int, length: Int, keyBits: Int, ivBits: Int): ByteArray {
        val params = privateKey.parameters
        val pointLength = 1 + 2 * ((params.curve.fieldSize + 7) / 8)
        if (length <= pointLength) throw InvalidCipherTextException("message too short")
        val ephemeral = input.copyOfRange(offset, offset + pointLength)
        val publicKey = ECPublicKeyParameters(params.curve.decodePoint(ephemeral), params)
        agreement.init(privateKey)
        val secret = BigIntegers.asUnsignedByteArray(agreement.fieldSize, agreement.calculateAgreement(publicKey))
        val derived = ByteArray(keyBits / 8 + ivBits / 8)
        kdf.init(KDFParameters(secret, ephemeral))
        kdf.generateBytes(derived, 0, derived.size)
        val gcm = GCMBlockCipher.newInstance(cipher)
        gcm.init(false, AEADParameters(KeyParameter(derived, 0, keyBits / 8), 128, derived.copyOfRange(keyBits / 8, derived.size)))
        val output = ByteArray(gcm.getOutputSize(length - pointLength))
        val n = gcm.processBytes(input, offset + pointLength, length - pointLength, output, 0)
        return output.copyOf(n + gcm.doFinal(output, n))
    }
}
