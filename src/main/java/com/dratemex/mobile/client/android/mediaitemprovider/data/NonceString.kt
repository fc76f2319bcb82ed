/*
 * Wraps nonce text; the companion holds a shared unavailable instance and a mutable wrapper type.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

data class NonceString(val nonceString: String) {
    companion object {
        val Not_Available: NonceString = NonceString("")

        var palManagerWrapperType: WrapperType = WrapperType.REAL_OP
    }
}
