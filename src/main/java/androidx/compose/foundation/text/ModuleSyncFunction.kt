package androidx.compose.foundation.text

import android.os.Build
import android.webkit.WebView

/**
 * A dispatch class in its shrunk package: the body of a module's sync function, picked by [kind],
 * called with the JavaScript arguments; [module] and [builder] are the defining module and its
 * definition builder. Kind 3 is WebViewInfoModule's getWebViewInfo: the package name and version
 * name of the WebView implementation that the device uses, or null when there is none.
 */
class ModuleSyncFunction(@JvmField val module: Any?, @JvmField val builder: Any?, @JvmField val kind: Int) : (Array<out Any?>) -> Any? {
    override fun invoke(args: Array<out Any?>): Any? = when (kind) {
        3 -> {
            val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WebView.getCurrentWebViewPackage() else null
            info?.let { mapOf("packageName" to it.packageName, "versionName" to it.versionName) }
        }
        else -> throw IllegalArgumentException("Unknown kind $kind")
    }
}
