/*
 * Maps a fixed integer index to a Kotlin type built with typeOf, wrapped as a no-argument function
 * so a caller can hold the type and build it only when it calls invoke. The companion object
 * creates one shared instance for each index from 0 to 29, so callers reuse those constants
 * instead of constructing new suppliers. invoke keeps no cache: each call runs the when again and
 * builds the type anew.
 */
package expo.modules.filesystem

import android.net.Uri
import java.net.URI
import kotlin.jvm.functions.Function0
import kotlin.reflect.typeOf

// Lazily supplies the KType for each index; option types are nullable.
class FileSystemClassSupplier(@JvmField val index: Int) : Function0<Any?> {
  /**
   * The index is fixed at construction, so an instance always gives the same type. Any index
   * outside 0..28, including a negative one or one above 29, falls through to InfoOptions? instead
   * of failing.
   */
  override fun invoke(): Any? = when (index) {
    0 -> typeOf<FileSystemFile>()
    1 -> typeOf<FileSystemFileHandle>()
    2 -> typeOf<FileSystemDirectory>()
    3 -> typeOf<FileSystemUploadTask>()
    4 -> typeOf<FileSystemDownloadTask>()
    5 -> typeOf<FileSystemWatcher>()
    // Indices 6 and 13 both give java.net.URI, while 10 and 17 give android.net.Uri. The two are
    // different classes even though their names are alike.
    6 -> typeOf<URI>()
    7 -> typeOf<FileSystemPath>()
    8 -> typeOf<DownloadOptions?>()
    // Index 9 gives String? but index 12 gives non-null String, so the two are not interchangeable
    // even though both name String.
    9 -> typeOf<String?>()
    10 -> typeOf<Uri?>()
    11 -> typeOf<PickFileOptions?>()
    12 -> typeOf<String>()
    13 -> typeOf<URI>()
    // Indices 0, 14, 15, 16, 18, 21 and 25 to 28 all give the same FileSystemFile type, so
    // different constants do not mean different types.
    14 -> typeOf<FileSystemFile>()
    15 -> typeOf<FileSystemFile>()
    16 -> typeOf<FileSystemFile>()
    17 -> typeOf<Uri>()
    18 -> typeOf<FileSystemFile>()
    19 -> typeOf<FileSystemPath>()
    20 -> typeOf<RelocationOptions?>()
    21 -> typeOf<FileSystemFile>()
    22 -> typeOf<FileSystemPath>()
    23 -> typeOf<RelocationOptions?>()
    24 -> typeOf<WriteOptions?>()
    25 -> typeOf<FileSystemFile>()
    26 -> typeOf<FileSystemFile>()
    27 -> typeOf<FileSystemFile>()
    28 -> typeOf<FileSystemFile>()
    else -> typeOf<InfoOptions?>()
  }
  /**
   * The constant names differ only in the index they fix. infoOptionsSupplier's index 29 has no
   * branch of its own and is reached through else.
   */
  companion object {
    @JvmField val fileSupplier = FileSystemClassSupplier(0)
    @JvmField val fileHandleSupplier = FileSystemClassSupplier(1)
    @JvmField val directorySupplier = FileSystemClassSupplier(2)
    @JvmField val uploadTaskSupplier = FileSystemClassSupplier(3)
    @JvmField val downloadTaskSupplier = FileSystemClassSupplier(4)
    @JvmField val watcherSupplier = FileSystemClassSupplier(5)
    @JvmField val uriSupplier = FileSystemClassSupplier(6)
    @JvmField val pathSupplier = FileSystemClassSupplier(7)
    @JvmField val downloadOptionsSupplier = FileSystemClassSupplier(8)
    @JvmField val stringSupplier = FileSystemClassSupplier(9)
    @JvmField val androidUriSupplier = FileSystemClassSupplier(10)
    @JvmField val pickFileOptionsSupplier = FileSystemClassSupplier(11)
    @JvmField val stringClassSupplier = FileSystemClassSupplier(12)
    @JvmField val javaUriSupplier = FileSystemClassSupplier(13)
    @JvmField val fileSupplierAlt = FileSystemClassSupplier(14)
    @JvmField val fileSupplierSecond = FileSystemClassSupplier(15)
    @JvmField val fileSupplierThird = FileSystemClassSupplier(16)
    @JvmField val androidUriSupplierAlt = FileSystemClassSupplier(17)
    @JvmField val fileSupplierFourth = FileSystemClassSupplier(18)
    @JvmField val pathSupplierAlt = FileSystemClassSupplier(19)
    @JvmField val relocationOptionsSupplier = FileSystemClassSupplier(20)
    @JvmField val fileSupplierFifth = FileSystemClassSupplier(21)
    @JvmField val pathSupplierSecond = FileSystemClassSupplier(22)
    @JvmField val relocationOptionsSupplierAlt = FileSystemClassSupplier(23)
    @JvmField val writeOptionsSupplier = FileSystemClassSupplier(24)
    @JvmField val fileSupplierSixth = FileSystemClassSupplier(25)
    @JvmField val fileSupplierSeventh = FileSystemClassSupplier(26)
    @JvmField val fileSupplierEighth = FileSystemClassSupplier(27)
    @JvmField val fileSupplierNinth = FileSystemClassSupplier(28)
    @JvmField val infoOptionsSupplier = FileSystemClassSupplier(29)
  }
}
