// Stand-in for the sign-in SDK's optional delight module (in no file; sign-in is not rebuilt):
// the intent of an event's delight screen. The module's screens are in no file, so it builds no
// intent and the account screen shows none.
package com.quatador.mobile.platform.phoenix.delight

import android.content.Context
import android.content.Intent

class DelightIntentBuilder {
    fun build(context: Context, event: DelightEvent): Intent? = null
}
