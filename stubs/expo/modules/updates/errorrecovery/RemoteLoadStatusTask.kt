// Stand-in for expo-updates' remote load status task (npm-only library):
// on the handler's thread it sets the status that a finished launch reported.
package expo.modules.updates.errorrecovery

class RemoteLoadStatusTask(private val handler: ErrorRecoveryHandler, private val status: Int) : Runnable {
    override fun run() {
        handler.remoteLoadStatus = status
    }
}
