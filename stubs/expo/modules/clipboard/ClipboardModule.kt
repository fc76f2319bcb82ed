// Stand-in for expo-clipboard's module (npm-only, see README): what LazyFactoryFunction kind 9 reads
// of it, the context whose cache folder holds the clipboard files.
package expo.modules.clipboard

import android.content.Context
import expo.modules.kotlin.exception.Exceptions
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class ClipboardModule : Module() {
    override fun definition() = ModuleDefinition { Name("ExpoClipboard") }

    /** The React context; throws when it is gone. */
    fun c(): Context = appContext.reactContext ?: throw Exceptions.ReactContextLost()
}
