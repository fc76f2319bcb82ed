/*
 * Replacement servers on this machine for the services that the app calls and that can't be had
 * here. Not part of the shipped app's behaviour: the start (StartProgram) and the tests start them
 * before the application is created and point the app at them through the settings that the app
 * reads (system properties, whose defaults are the app's own URLs).
 */
package servers

import java.io.File

object LocalServers {
    /** Where the user gives the servers their data; each server names its files. */
    val dataDir: File by lazy {
        File(System.getProperty("servers.data") ?: "target/servers-data").absoluteFile.also { it.mkdirs() }
    }

    @Volatile private var started = false

    /** Starts every replacement once per process and sets the settings that point the app at it. */
    @Synchronized
    fun start() {
        if (started) return
        started = true
        System.setProperty("servers.wire.url", WireServer(dataDir).start().url)
    }
}
