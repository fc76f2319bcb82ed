/*
 * Two modes, NO_OP and REAL_OP; NonceString's companion defaults to REAL_OP.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

enum class WrapperType {
    NO_OP, REAL_OP
}
