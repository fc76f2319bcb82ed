// Stand-in for expo-updates' error recovery task (npm-only library): on
// the handler's thread it records an error that a launch reported.
package expo.modules.updates.errorrecovery

class EncounteredErrorTask(private val handler: ErrorRecoveryHandler, private val error: Exception) : Runnable {
    override fun run() {
        handler.encounteredErrors.add(error)
    }
}
