// Stand-in for expo-file-system's unified file (npm-only, see README) under its shrunk name: a file
// whose size LazyFactoryFunction kind 12 reads.
package expo.modules.filesystem.unifiedfile

import java.io.File

class d(private val file: File) {
    /** The file's size in bytes, 0 when it does not exist. */
    fun length(): Long = file.length()
}
