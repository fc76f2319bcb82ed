// Stand-in for React Native's appearance module (npm-only here; no engine is rebuilt, see README):
// only the member that androidx.savedstate.f kind 12 calls, the deferred read of the color scheme
// ("light" or "dark") that the module's context shows now.
package com.facebook.react.modules.appearance

import android.content.Context
import android.content.res.Configuration

class AppearanceModule(private val context: Context) {
    companion object {
        @JvmStatic
        fun b(module: AppearanceModule): String {
            val night = module.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            return if (night == Configuration.UI_MODE_NIGHT_YES) "dark" else "light"
        }
    }
}
