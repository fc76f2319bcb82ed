// Stand-in for expo-file-system's file entries (npm-only, see README): an entry answers whether it
// is a file and its size; JavaFile is an entry on a file:// uri.
package expo.modules.filesystem.unifiedfile

import android.net.Uri
import java.io.File

interface UnifiedFileEntry {
    val isFile: Boolean

    fun length(): Long
}

class JavaFile(val uri: Uri) : UnifiedFileEntry {
    private val file = File(uri.path ?: "")

    override val isFile: Boolean get() = file.isFile

    override fun length(): Long = file.length()
}
