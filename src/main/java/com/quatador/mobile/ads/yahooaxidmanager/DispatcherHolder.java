/*
 * Holds the kotlinx IO coroutine dispatcher in a field, with one shared instance built when the
 * class loads.
 */
package com.quatador.mobile.ads.yahooaxidmanager;

public final class DispatcherHolder {
    final public static DispatcherHolder INSTANCE = new DispatcherHolder();

    public final kotlinx.coroutines.CoroutineDispatcher dispatcher;

    public DispatcherHolder() {
        // Touches the coroutine dispatchers before taking the IO scheduler.
        kotlinx.coroutines.CoroutineDispatcher defaultScheduler = kotlinx.coroutines.Dispatchers.getDefault();
        this.dispatcher = kotlinx.coroutines.Dispatchers.getIO();
    }
}
