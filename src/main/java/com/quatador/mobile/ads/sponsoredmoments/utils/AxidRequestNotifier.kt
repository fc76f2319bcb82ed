package com.quatador.mobile.ads.sponsoredmoments.utils

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells its registered listeners that an ad request's wait for the axid
 * has finished (AdRequestUtils calls it once the id is read or the wait timed out).
 */
class AxidRequestNotifier {
    val listeners = CopyOnWriteArrayList<Runnable>()

    fun notifyAxidWaitFinished() {
        for (listener in listeners) listener.run()
    }
}
