// Stand-in for the sign-in SDK's optional delight module (in no file): the moments after which it
// may show a delight screen, as the account screen names them.
package com.quatador.mobile.platform.phoenix.delight

enum class DelightEvent {
    ACCOUNT_TOGGLE_ON
}
