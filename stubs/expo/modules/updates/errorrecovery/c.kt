// Stand-in for expo-updates' remote load status task (npm-only library, under its shrunk name):
// on the handler's thread it sets the status that a finished launch reported.
package expo.modules.updates.errorrecovery

class c(private val handler: f, private val status: Int) : Runnable {
    override fun run() {
        handler.remoteLoadStatus = status
    }
}
