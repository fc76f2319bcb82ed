package com.quatador.mobile.platform.phoenix.delight

/** The moments after which the sign-in SDK may show a delight screen. */
enum class DelightEvent {
    ACCOUNT_TOGGLE_ON
}
