package logging

import timber.log.Timber

/** The social feed's debug log, written through Timber. */
object Logs {
    /** The log that the next lines go to, under the tag last given. */
    val tree: LogTree get() = LogTree

    object LogTree {
        /** Tags the next line. */
        fun tag(tag: String) {
            Timber.tag(tag)
        }

        fun debug(message: String) {
            Timber.d(message)
        }
    }
}
