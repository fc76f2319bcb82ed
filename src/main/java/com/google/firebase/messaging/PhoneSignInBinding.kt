package com.google.firebase.messaging

import android.view.View

/**
 * Under its shrunk name, the view binding of the phone sign-in screen for tests: its [root] root,
 * [signInButton] sign-in button, [codeField] code field and [numberField] number field; [b] tells the bindings apart.
 */
class PhoneSignInBinding(
    @JvmField val root: View,
    @JvmField val signInButton: Any,
    @JvmField val codeField: Any,
    @JvmField val numberField: Any,
    @JvmField val b: Int,
)
