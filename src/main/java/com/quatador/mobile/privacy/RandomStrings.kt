/*
 * Produces 32-character strings drawn from a 62-symbol alphanumeric alphabet, using SecureRandom.
 */
package com.quatador.mobile.privacy

import java.security.SecureRandom

internal object RandomStrings {
    private val random = SecureRandom()
    private const val LENGTH = 32
    private const val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    private val alphabetArray = ALPHABET.toCharArray()

    fun generateRandomString(): String {
        val ret = CharArray(LENGTH)
        for (i in 0 until LENGTH) {
            // nextInt(62) picks a uniform index from 0 to 61, so each character is independently
            // uniform.
            ret[i] = alphabetArray[random.nextInt(alphabetArray.size)]
        }
        return String(ret)
    }
}
