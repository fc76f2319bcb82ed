// Stand-in for expo-image's download progress holder (npm-only here), under its shrunk name: the
// listener ([b]) that a response body's read progress goes to, if any.
package expo.modules.image.okhttp

class b(@JvmField var b: Listener?) {
    fun interface Listener {
        fun c(bytesRead: Long, contentLength: Long, done: Boolean)
    }
}
