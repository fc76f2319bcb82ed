package androidx.media3.common.util

import java.util.concurrent.ThreadFactory

/** The thread factory of the app's single-thread executors (LazySerializerProvider kinds 25, 26). */
class PlainThreadFactory(@JvmField val kind: Int) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread = Thread(runnable)
}
