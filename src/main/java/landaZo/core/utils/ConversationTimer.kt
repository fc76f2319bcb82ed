package landaZo.core.utils

/** How long the conversation has been in view, for the READING event. */
class ConversationTimer {
    class ViewTimeStorage {
        @Volatile
        private var startTime = 0L

        fun setConversationStartTime(time: Long) {
            startTime = time
        }

        /** Whole seconds since the conversation came into view; 0 when it has not. */
        fun getCountViewTime(): Long =
            if (startTime == 0L) 0L else (System.currentTimeMillis() - startTime) / 1000
    }

    val viewTimeStorage = ViewTimeStorage()
}
