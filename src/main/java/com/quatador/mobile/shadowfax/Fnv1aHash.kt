/*
 * Hashes a string with XOR-then-multiply over each UTF-16 char code, using wrapping 64-bit
 * arithmetic, and returns 16 lowercase hex digits.
 */
package com.quatador.mobile.shadowfax

internal object Fnv1aHash {
    private const val LONG_MASK = -0x1L
    private const val FNV_64_INIT = -0x340d631b7bdddcdbL
    private const val FNV_64_PRIME = 0x100000001b3L

    @JvmStatic
    fun hash64(input: String): String {
        var hval = FNV_64_INIT

        for (i in input.indices) {
            val value = input[i].code.toLong()

            hval = hval xor value
            hval *= FNV_64_PRIME
        }

        return "%016x".format(hval)
    }
}
