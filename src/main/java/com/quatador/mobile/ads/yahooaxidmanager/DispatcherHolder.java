package com.quatador.mobile.ads.yahooaxidmanager;

public final class DispatcherHolder {
    /**
     * Shared single instance; the dispatcher is fixed once this class initialises.
     */
    final public static DispatcherHolder INSTANCE = new DispatcherHolder();

    public final kotlinx.coroutines.scheduling.d dispatcher;

    public DispatcherHolder() {
        // Touches the coroutine dispatchers before taking the IO scheduler.
        kotlinx.coroutines.scheduling.e defaultScheduler = kotlinx.coroutines.m0.a;
        this.dispatcher = kotlinx.coroutines.scheduling.d.c;
    }
}
