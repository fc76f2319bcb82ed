package storage

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Where the app reads and writes its stored data, away from the main thread, one job at a time. */
object Storage {
    val executor: ExecutorService = Executors.newSingleThreadExecutor { Thread(it, "storage").apply { isDaemon = true } }
}
