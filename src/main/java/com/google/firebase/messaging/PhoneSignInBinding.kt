package com.google.firebase.messaging

import android.view.View

/**
 * Under its shrunk name, the view binding of the phone sign-in screen for tests: its [a] root,
 * [c] sign-in button, [d] code field and [e] number field; [b] tells the bindings apart.
 */
class PhoneSignInBinding(
    @JvmField val a: View,
    @JvmField val c: Any,
    @JvmField val d: Any,
    @JvmField val e: Any,
    @JvmField val b: Int,
)
