/*
 * Creates threads for privacy executors, with the mode fixed at construction choosing the thread
 * kind. Modes 0 and 1 give daemon threads named for analytics store and sync, and mode 2 gives an
 * unnamed daemon thread. Any other mode gives a thread named with a counter held in
 * PrivacyApiClient.
 */
package com.quatador.mobile.privacy;

public final class PrivacyThreadFactory implements java.util.concurrent.ThreadFactory {
    public final int mode;

    public PrivacyThreadFactory(int mode) {
        this.mode = mode;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.mode) {
            case 0:
                PrivacyThreadManager$analyticsStoreThreadExecutor$2 storeOwner = PrivacyThreadManager$analyticsStoreThreadExecutor$2.INSTANCE;
                Thread storeThread = new Thread(runnable, "privacy-analytics-store");
                // As a daemon, this thread does not keep the JVM running once all non-daemon
                // threads have ended.
                storeThread.setDaemon(true);
                return storeThread;
            case 1:
                PrivacyThreadManager$analyticsSyncThreadExecutor$2 syncOwner = PrivacyThreadManager$analyticsSyncThreadExecutor$2.INSTANCE;
                Thread syncThread = new Thread(runnable, "privacy-analytics-sync");
                syncThread.setDaemon(true);
                return syncThread;
            case 2:
                Thread thread =  new Thread(runnable);
                thread.setDaemon(true);
                return thread;
            default:
                // The post-increment names the thread with the current counter and then raises it,
                // so counter 3 gives PrivacyThreadPoolUtil-3 and leaves 4; this thread is not
                // marked daemon, so it inherits the daemon status of the creating thread.
                return new Thread(runnable, "PrivacyThreadPoolUtil-" + PrivacyApiClient.counter++);
        }
    }
}
