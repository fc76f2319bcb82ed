// Stand-in for expo-updates' error recovery task (npm-only library, under its shrunk name): on
// the handler's thread it records an error that a launch reported.
package expo.modules.updates.errorrecovery

class e(private val handler: f, private val error: Exception) : Runnable {
    override fun run() {
        handler.encounteredErrors.add(error)
    }
}
