package com.quatador.mobile.platform.phoenix.delight

import android.content.Context
import android.content.Intent

/**
 * Stand-in for the sign-in SDK's delight module (the README names it): the intent of an event's
 * delight screen. The app has no delight screen (none is in any file), so it builds none and
 * callers show nothing.
 */
class DelightIntentBuilder {
    fun build(context: Context, event: DelightEvent): Intent? = null
}
