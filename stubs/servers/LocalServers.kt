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
        val consent = ConsentServer(File(dataDir, "consent")).start()
        System.setProperty("servers.consent.url", consent)
        System.setProperty("servers.accounts.url", consent)
        val (analytics, analyticsHttps) = AnalyticsCollector(File(dataDir, "analytics")).start()
        System.setProperty("servers.analytics.url", "$analytics/track")
        System.setProperty("servers.privacybeacons.url", "$analyticsHttps/batch-beacon")
        System.setProperty("servers.telemetry.url", "$analytics/otel/v1/logs")
        System.setProperty("servers.adanalytics.url", "$analytics/")
        System.setProperty("servers.conversation.url", ConversationServer.start())
        System.setProperty("servers.news.url", NewsApiServer.start())
    }
}
